/*
 * Keeps the interstitial cycle going: after an ad closes the next one is loaded, and when one
 * loads it is shown if a show was requested while loading.
 */
package laughing.laughsounds.evillaugh.activity;

import com.google.android.gms.ads.AdListener;

class SoundboardAdListener extends AdListener {

	final SoundboardActivity activity;

	SoundboardAdListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		activity.loadFullScreenAd();
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		if (activity.adPending) {
			activity.showFullScreenAd();
		}
	}

}
