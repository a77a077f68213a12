/*
 * Sort button handler that flips the soundboard's shared sort order and reloads its shown list.
 */
package laughing.laughsounds.evillaugh.activity;

import android.view.View;

class SortClickListener implements View.OnClickListener {

	final SoundboardActivity activity;
	
	SortClickListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleSortOrder();
	}

}
