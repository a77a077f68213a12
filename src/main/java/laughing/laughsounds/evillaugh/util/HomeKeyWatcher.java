package laughing.laughsounds.evillaugh.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the system dialogs close: "homekey" is the Home key, any other reason
 * is another home event.
 */
public class HomeKeyWatcher extends BroadcastReceiver {

	private final Context context;
	private HomePressListener listener;

	public HomeKeyWatcher(Context context) {
		this.context = context;
	}

	public void setListener(HomePressListener listener) {
		this.listener = listener;
	}

	public void startWatching() {
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public void stopWatching() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			listener.onHomePressed();
		} else {
			listener.onHomeEvent();
		}
	}
}
