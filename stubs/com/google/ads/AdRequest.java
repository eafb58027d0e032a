/*
 * Stand-in for the legacy AdMob SDK's ad request, which no registry here serves: nothing is sent.
 */
package com.google.ads;

public class AdRequest {

	public void setTesting(boolean testing) {
	}
}
