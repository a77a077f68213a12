/*
 * Shows the splash layout and, on each resume, schedules the soundboard launch one second later on
 * the main thread; pausing cancels any launch still waiting.
 */
package laughing.laughsounds.evillaugh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import laughing.laughsounds.evillaugh.R;

public class SplashScreenActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable launchRunnable = new SplashLaunchRunnable(this);

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onPause() {        
    	super.onPause();
    	// Removing the pending launch keeps the soundboard from opening while the splash is in the
    	// background; the next resume posts a fresh one-second delay.
    	handler.removeCallbacks(launchRunnable);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	handler.postDelayed(launchRunnable, 1000);    
    }
}
