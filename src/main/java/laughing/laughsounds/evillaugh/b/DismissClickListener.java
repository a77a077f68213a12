/*
 * Closes the dialog without writing preferences, so later launches can prompt again.
 */
package laughing.laughsounds.evillaugh.b;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
	
}
