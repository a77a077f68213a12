/*
 * Delayed task that opens the soundboard and closes the splash screen, but does nothing if the
 * splash is already finishing.
 */
package laughing.laughsounds.evillaugh.activity;

import android.content.Intent;

class SplashLaunchRunnable implements Runnable {
	final SplashScreenActivity splashActivity;

	SplashLaunchRunnable(SplashScreenActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void run() {
		if (!splashActivity.isFinishing()) {
			Intent launchIntent = new Intent(splashActivity, SoundboardActivity.class);
			splashActivity.startActivity(launchIntent);
			splashActivity.finish();
		} 
	}
}
