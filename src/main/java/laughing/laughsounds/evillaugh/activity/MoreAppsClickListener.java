/*
 * Button handler that starts the soundboard's more apps download; with no network the activity
 * shows a toast instead.
 */
package laughing.laughsounds.evillaugh.activity;

import android.view.View;

class MoreAppsClickListener implements View.OnClickListener {

	final SoundboardActivity activity;
	
	MoreAppsClickListener(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fetchMoreAppsJson();
	}

}
