/*
 * Stand-in for the legacy Google Analytics EasyTracker, which no registry here serves: nothing is
 * sent anywhere; it only keeps the activities that are being tracked, between activityStart and
 * activityStop.
 */
package com.google.analytics.tracking.android;

import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static final EasyTracker tracker = new EasyTracker();

	/** The activities started and not yet stopped. */
	public final Set<Activity> tracked = new HashSet<>();

	public static EasyTracker getInstance(Context context) {
		return tracker;
	}

	public void activityStart(Activity activity) {
		tracked.add(activity);
	}

	public void activityStop(Activity activity) {
		tracked.remove(activity);
	}
}
