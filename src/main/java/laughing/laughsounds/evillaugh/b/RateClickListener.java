package laughing.laughsounds.evillaugh.b;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class RateClickListener implements DialogInterface.OnClickListener {

	final SharedPreferences.Editor _editor;
	final Context _context;

	RateClickListener(final SharedPreferences.Editor editor, final Context context) {
		this._editor = editor;
		this._context = context;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		if (_editor != null) {
			// Written before the store launch, so the prompt stays off even if no app can open the
			// URI.
			_editor.putBoolean("dontshowagain", true);
			_editor.commit();
		}
		try {
			_context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=laughing.laughsounds.evillaugh")));
		} catch (ActivityNotFoundException e) {
			// No store app: the prompt just closes.
		}
		dialog.dismiss();
	}
	
}
