/*
 * Logs each motion event's masked action and pointer count at debug level, for tracing touch
 * handling.
 */
package laughing.laughsounds.evillaugh.util;

import android.util.Log;
import android.view.MotionEvent;

public class TouchEventTracker {

	public static void track(MotionEvent event) {
		Log.d("TouchEventTracker", "action : " + event.getActionMasked() + ", pointer count : " + event.getPointerCount());
	}
}
