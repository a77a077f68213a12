/*
 * When the sound options dialog is cancelled, clears the soundboard's current sound, which also
 * makes its grid adapter refresh.
 */
package laughing.laughsounds.evillaugh.activity;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final SoundboardActivity activity;

	DialogCancelListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.setCurrentSound(null);
	}

}
