/*
 * Handles a pick in the widget icon size dialog: it reads the chosen label from the adapter at the
 * clicked index and finishes widget setup for the held sound with a numeric size code.
 */
package laughing.laughsounds.evillaugh.activity;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import laughing.laughsounds.evillaugh.b.Sound;

class SizeChoiceListener implements DialogInterface.OnClickListener {

	final ConfigureWidgetActivity activity;
	final ArrayAdapter adapter;
	final Sound sound;

	SizeChoiceListener(ConfigureWidgetActivity activity, ArrayAdapter adapter, Sound sound) {
		this.activity = activity;
		this.adapter = adapter;
		this.sound = sound;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final String sizeChoice = (String) this.adapter.getItem(which);
		// Any label other than exactly "Small" (code 0) or "Large" (code 2) keeps code 1, and the
		// comparison is case-sensitive.
		int size = 1;
		if (sizeChoice.equals("Small")) {
			size = 0;
		} else if (sizeChoice.equals("Large")) {
			size = 2;
		}
		activity.finishWithWidget(this.sound, size);
	}
}
