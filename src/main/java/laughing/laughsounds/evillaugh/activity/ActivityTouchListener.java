package laughing.laughsounds.evillaugh.activity;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener
{
    final SoundboardActivity activity;

    ActivityTouchListener(SoundboardActivity paramSoundboardActivity)
    {
        this.activity = paramSoundboardActivity;
    }

    /**
     * Returns false, so the touch is not consumed and the view still handles it.
     */
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        this.activity.handleTouch(paramMotionEvent);
        return false;
    }
}
