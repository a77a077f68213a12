/*
 * Supplies the soundboard grid's text filter by passing the filter text as a string to the
 * activity's sound query.
 */
package laughing.laughsounds.evillaugh.activity;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class SoundboardQueryProvider implements FilterQueryProvider {

	final SoundboardActivity activity;

	SoundboardQueryProvider(SoundboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public Cursor runQuery(CharSequence spanned) {
		return activity.querySounds(String.valueOf(spanned));
	}

}
