/*
 * Stand-in for the legacy AdMob SDK's banner view, which no registry here serves: it requests and
 * shows no ad, it only takes the banner's place in the layout.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.width * density));
		setMinimumHeight((int) (adSize.height * density));
	}

	public void loadAd(AdRequest request) {
	}
}
