/*
 * Forwards every touch on its view to SoundboardActivity.handleTouch and returns false, so the
 * touch is not marked as consumed.
 */
package laughing.laughsounds.evillaugh.activity;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener
{
    final SoundboardActivity activity;

    ActivityTouchListener(SoundboardActivity activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        this.activity.handleTouch(event);
        return false;
    }
}
