package laughing.laughsounds.evillaugh.activity;

import android.content.DialogInterface;

/**
 * Click listener that cancels the dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {

	/**
	 * cancel() also triggers any OnCancelListener set on the dialog.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
