package laughing.laughsounds.evillaugh.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import java.util.List;

import laughing.laughsounds.evillaugh.R;
import laughing.laughsounds.evillaugh.activity.MoreAppsHelper;

/**
 * Shows the more-apps entries on two buttons: an entry's buttonType, "top" or "bottom", picks its
 * button, which shows its caption and opens its link. A button with no entry is hidden.
 */
public class MoreAppsDialog extends Dialog {

	public MoreAppsDialog(Activity activity, List appList) {
		super(activity);
		setContentView(R.layout.dialog_more_apps);
		MoreAppsHelper.appContext = activity;
		MoreAppsHelper helper = new MoreAppsHelper();
		Button top = (Button) findViewById(R.id.get_more_top);
		Button bottom = (Button) findViewById(R.id.get_more_bottom);
		top.setVisibility(View.GONE);
		bottom.setVisibility(View.GONE);

		for (Object item : appList) {
			MoreAppEntry entry = (MoreAppEntry) item;
			Button button;
			if (entry.buttonType.equals("top")) {
				button = top;
				MoreAppsHelper.topUrl = entry.link;
			} else if (entry.buttonType.equals("bottom")) {
				button = bottom;
				MoreAppsHelper.bottomUrl = entry.link;
			} else {
				continue;
			}
			button.setText(entry.caption);
			button.setOnClickListener(helper);
			button.setVisibility(View.VISIBLE);
		}
	}
}
