/*
 * Dialog button handler that dismisses the dialog it was clicked in, whichever button index it
 * receives.
 */
package laughing.laughsounds.evillaugh.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final ConfigureWidgetActivity activity;

	DismissClickListener(ConfigureWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
