// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: the ad events the app hears.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
