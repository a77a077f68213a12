/*
 * When a row in the widget configuration list is tapped, reads the Sound stored as that row view's
 * tag and opens the icon size dialog for it.
 */
package laughing.laughsounds.evillaugh.activity;

import android.view.View;
import android.widget.AdapterView;

import laughing.laughsounds.evillaugh.b.Sound;

class SoundItemClickListener implements AdapterView.OnItemClickListener {

	final ConfigureWidgetActivity activity;
	
	SoundItemClickListener(ConfigureWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		final Sound sound = (Sound) view.getTag();
		activity.showIconSizeDialog(sound);
	}
}
