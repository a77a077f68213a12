/*
 * Reacts to home key presses from the watcher by logging them and raising the static flag that
 * makes the soundboard show a full-screen ad on its next resume.
 */
package laughing.laughsounds.evillaugh.activity;

import android.util.Log;

import laughing.laughsounds.evillaugh.util.HomePressListener;

class HomeKeyListener implements HomePressListener {

	final SoundboardActivity activity;

	HomeKeyListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHomeEvent() {

	}

	@Override
	public void onHomePressed() {
		Log.e("Home", "Pressed");
		SoundboardActivity.showAdOnResume = true;
	}

}
