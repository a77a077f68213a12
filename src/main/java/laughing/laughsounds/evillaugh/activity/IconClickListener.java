package laughing.laughsounds.evillaugh.activity;

import android.view.View;

/**
 * Setting a click listener makes the icon clickable. The click itself does nothing.
 */
class IconClickListener   implements View.OnClickListener  {
  

	final SoundRecordAdapter adapter;

	IconClickListener(SoundRecordAdapter adapter) {
	   
		  this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Intentionally empty; presses are handled by SoundIconTouchListener
	}

}
