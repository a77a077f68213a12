/*
 * Scales one view from a rebound spring. On each spring update it turns the spring's current value
 * into a single scale factor and applies it to both X and Y of the view it was built with.
 */
package laughing.laughsounds.evillaugh.activity;

import android.annotation.TargetApi;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class IconScaleAnimatorListener extends SimpleSpringListener
{
    final View view;
    final SoundIconTouchListener touchListener;

    IconScaleAnimatorListener(SoundIconTouchListener touchListener, View view)
    {
        this.touchListener = touchListener;
        this.view = view;
    }

    @Override
    @TargetApi(11)
    public void onSpringUpdate(Spring spring)
    {
    	// Shrink the icon as the animated value rises
    	float scaleValue = 1 - (float)spring.getCurrentValue() * 0.5f;
        // The value maps linearly to the scale: 0 gives 1, 0.4 gives 1 - 0.2 = 0.8, and 1 gives
        // half size.
        this.view.setScaleX(scaleValue);
        this.view.setScaleY(scaleValue);
    }
}
