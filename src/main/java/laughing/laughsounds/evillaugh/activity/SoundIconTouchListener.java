package laughing.laughsounds.evillaugh.activity;

import android.content.res.AssetFileDescriptor;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.rebound.Spring;

import java.io.IOException;

import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.b.SoundPaths;

/**
 * Plays, loops and animates a sound icon from its raw touch events.
 */
class SoundIconTouchListener implements View.OnTouchListener
{
    final Spring animator;
    final SoundRecordAdapter adapter;
    
  
    SoundIconTouchListener(SoundRecordAdapter adapter, Spring animator)
    {
        this.adapter = adapter;
        this.animator = animator;
   
    }

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// The event is forwarded to the view first so its own press handling still runs.
		view.onTouchEvent(event);
		Sound sound = (Sound)view.getTag();
	    
	    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) 
	    {
	        // No scale animation starts while dialogShown is set.
	        if (!adapter.activity.dialogShown) 
	        {
	            animator.addListener(new IconScaleAnimatorListener(this, view));
	            animator.setEndValue(1.0);
	        }
	        if (sound.looping) 
	        {
	        	if (sound != null) 
	        	{
	               
	                try
	                {
	                	// In options mode the press plays nothing, so no file is opened.
	                	AssetFileDescriptor afd = adapter.activity.dialogShown ? null : adapter.activity.soundFiles.openDescriptor(sound);
	                	adapter.touchActive = true;
		                // heldLoopCount counts active looping presses. Up or cancel lowers it
		                // only while it is positive, so here it never goes below zero.
		                adapter.activity.heldLoopCount++;
		                adapter.onSoundPressed(view, sound, afd, sound.looping);
	                }
	                catch (IOException ex)
	                {
	                	ex.printStackTrace();
	                }                    
				}
			}
	    }
	     
	    if ((event.getActionMasked() == MotionEvent.ACTION_UP)
	    		|| (event.getActionMasked() == MotionEvent.ACTION_CANCEL))
	    {
	    Log.d("TAGGGG", "pointer count : "+event.getPointerCount());
	        animator.setEndValue(0.0);
        	// Only looping presses are counted, so only their release lowers the counter. The loop
        	// is stopped only while the counter is positive.
        	if(sound != null && sound.looping && adapter.activity.heldLoopCount > 0) 
	        {
	        	adapter.activity.heldLoopCount--;

	        	if (sound != null)
	        	{
	        		if (sound.looping)
		            {
		            	boolean isWav = SoundPaths.isWav(sound.soundPath);
		            	adapter.activity.loopPlayer.stopLoop(sound.id,isWav);
		            }
	            }
	            adapter.touchActive = false;	            
	        }
	    }
	    
	    // Only a press plays, so a lift or a move does not restart the sound. A looping sound was
	    // started above and options mode plays nothing, so a descriptor is opened only for a
	    // one-shot sound outside options mode. If it cannot be opened, afd stays null and nothing
	    // plays.
	    if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
	    try
	    {
	    	AssetFileDescriptor afd = null;
	    	
	    	if (sound != null && !sound.looping && !adapter.activity.dialogShown)
	    	{
	    		try 
	    		{
					afd = adapter.activity.soundFiles.openDescriptor(sound);
				} 
	    		catch (IOException e) {
					
					e.printStackTrace();
				}
	    	}   	
	    	
	    	adapter.onSoundPressed(view, sound, afd, false);
	    }
	    catch (Exception ex)
	    {
	    	ex.printStackTrace();
	    }
		// Returning false leaves the event unconsumed.
		return false;
	}
}
