/*
 * Serves as the root of each grid cell. It passes setPressed on to FrameLayout only while the
 * activity's ready flag is false, so callers lower ready around their own setPressed calls.
 */
package laughing.laughsounds.evillaugh.activity;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Frame that ignores pressed-state changes while the activity sets them itself.
 */
    class PressableFrameLayout extends FrameLayout
    {
    	final SoundRecordAdapter adapter;
        PressableFrameLayout(SoundRecordAdapter adapter, Context context)
        {
            super(context);
            this.adapter = adapter;
      
        }

        public void setPressed(boolean pressed)
        {
            if (!this.adapter.activity.ready)
                super.setPressed(pressed);
        }
    }
