/*
 * Handles the No, thanks button: it sets and commits the "dontshowagain" flag that countLaunch
 * checks first, then closes the dialog; a null editor skips the write.
 */
package laughing.laughsounds.evillaugh.b;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class NeverAskClickListener implements DialogInterface.OnClickListener {

	final SharedPreferences.Editor _editor;

	NeverAskClickListener(final SharedPreferences.Editor editor) {
		this._editor = editor;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (_editor != null) {
			_editor.putBoolean("dontshowagain", true);
			_editor.commit();
		}
		dialog.dismiss();
	}
	
}
