/*
 * Supplies the widget configuration list's text filter: the filter text is turned into a string
 * and passed to the activity's sound query.
 */
package laughing.laughsounds.evillaugh.activity;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class ConfigureWidgetQueryProvider implements FilterQueryProvider {

	final ConfigureWidgetActivity activity;

	ConfigureWidgetQueryProvider(ConfigureWidgetActivity activity) {
		this.activity = activity;
	}

	@Override
	public Cursor runQuery(CharSequence spanned) {
		return activity.querySounds(String.valueOf(spanned));
	}

}
