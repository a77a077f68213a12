/*
 * Binds sound rows from a Cursor to grid cells and handles presses on them. newView builds a
 * PressableFrameLayout holding the record layout and binds it. bindView tags the cell with its
 * Sound, gives the icon a spring-driven SoundIconTouchListener, and loads the icon image from
 * assets. It also sets the lock badge and the colours. onSoundPressed is called by the touch
 * listener. It records pendingSound, unlocks a locked sound, and then either opens the options
 * dialog or presses the icon and starts a loop or a one-shot playback.
 */
package laughing.laughsounds.evillaugh.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import laughing.laughsounds.evillaugh.R;
import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.b.SoundPaths;
import laughing.laughsounds.evillaugh.util.BitmapLoader;

class SoundRecordAdapter extends CursorAdapter
{
    final SoundboardActivity activity;
    private final AssetManager assets;
    /**
     * Set to true when a looping press starts and to false when it ends, by
     * SoundIconTouchListener.
     */
    boolean touchActive;

    public SoundRecordAdapter(SoundboardActivity soundboardActivity, Context context, Cursor c) 
    {
		super(context, c);
		this.activity = soundboardActivity;
		
		// Kept for loading each icon bitmap in bindView.
		this.assets = context.getResources().getAssets();
		
	}

	/**
	 * view is the icon, and its parent is the cell that holds the badge. afd may be null, and then
	 * a one-shot plays nothing. startLoop chooses loopPlayer; a looping sound passed with
	 * startLoop false plays nothing here.
	 */
	final void onSoundPressed(View view, Sound sound, AssetFileDescriptor afd, boolean startLoop)
    {
        activity.pendingSound = sound;

        // Pressing a locked sound unlocks it and removes its source badge, which sits beside the
        // icon in its cell.
        View cell = (View) view.getParent();
        if (cell.findViewById(R.id.icon_unblocked_source) != null)
        {
        	// The id is kept in the repository and in unblockedSoundIds, so bindView does not re-add
        	// the badge before the cursor reloads.
        	activity.soundRepository.unblockSound(sound.id);
			RelativeLayout icon_image_root= (RelativeLayout)cell.findViewById(R.id.icon_image_root);
			icon_image_root.removeView(cell.findViewById(R.id.icon_unblocked_source));
			
			activity.unblockedSoundIds.add(sound.id);
			}
        // dialogShown marks options mode. The press selects the sound and opens its options
        // instead of playing. The mode is then turned off, so the next press plays.
        if (this.activity.dialogShown)
        {
            this.activity.setCurrentSound(sound);
            this.activity.showSoundOptions(sound);
            this.activity.dialogShown = false;
        }
        else
        {
            // ready is lowered around setPressed, the same rule PressableFrameLayout checks.
            this.activity.ready = false;
            view.setPressed(true);
            this.activity.ready = true;
    		if (startLoop)
    		{
    			boolean isWav = SoundPaths.isWav(sound.soundPath);
	            this.activity.loopPlayer.startLoop(sound.id, afd, isWav);
	        }
	        else if (!sound.looping)
	            if (afd != null)
	                this.activity.soundPlayer.play(sound, afd);
        }
    }

	/**
	 * Runs for every bind, including recycled cells. Each call creates a new spring and new
	 * listeners and rebuilds the badge and colours from scratch.
	 */
	public void bindView(View view, Context context,
			Cursor cursor) {
		 
	        Sound sound = Sound.fromCursor(cursor);
	        // -1 means the column width is not measured yet. It is computed once from soundGrid
	        // and then reused to size the badges.
	        if ( activity.columnWidth == -1 )
	        activity.columnWidth = activity.calculateColumnWidth(activity.soundGrid);
	        
	        view.setTag(sound);
	        Spring spring = SpringSystem.create().createSpring();
	        spring.setSpringConfig(new SpringConfig(SoundboardActivity.springTension, SoundboardActivity.springFriction));
	        final ImageView imageView = ((ImageView)view.findViewById(R.id.icon_image));
	        TextView textView = (TextView)view.findViewById(R.id.icon_text);
	        imageView.setSoundEffectsEnabled(false);
	        imageView.setTag(sound);
	        imageView.setOnTouchListener(new SoundIconTouchListener(this, spring));
	        imageView.setOnClickListener(new IconClickListener(this));
	        imageView.setImageBitmap(BitmapLoader.loadFromAssets(this.assets, SoundPaths.normalButtonImagePath(sound.buttonPath)));
	        
	        // Locked sounds show a badge for the source that unlocks them
	        if (sound.blockedType < 0)
	        {
	        	// present is true when this sound was unlocked during the session. Then no badge
	        	// is added, even though the cursor still reports the sound as locked.
	        	boolean present = false;
	            for (int i = 0; i < activity.unblockedSoundIds.size(); i++)
	            {
	            	if (activity.unblockedSoundIds.get(i).equals(sound.id))
	            	present =true;
	            }
	            // A recycled cell may still carry another sound's badge, so any badge is removed
	            // before the decision.
	            if (view.findViewById(R.id.icon_unblocked_source) != null)
	            {
	        		RelativeLayout icon_image_root= (RelativeLayout)view.findViewById(R.id.icon_image_root);
	        		icon_image_root.removeView(view.findViewById(R.id.icon_unblocked_source));
	            }
	            
	            if (!present && (sound.blockedType != 0))
	            {
	                ImageView temp = new ImageView(activity.getApplicationContext());
	        		RelativeLayout icon_image_root= (RelativeLayout)view.findViewById(R.id.icon_image_root);
	        		icon_image_root.addView(temp);
	        		// The id is set after the badge is added, so later findViewById calls for the
	        		// badge find this view.
	        		temp.setId(R.id.icon_unblocked_source);
	        		RelativeLayout.LayoutParams    params =(RelativeLayout.LayoutParams)temp.getLayoutParams();
	        		// The badge is a square a fifth of the column width in the top-left corner;
	        		// for example, a 200 px column gives a 40 px badge.
	        		params.width = activity.columnWidth / 5;
	               	 params.height = activity.columnWidth / 5;
	                 params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	                 params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	                 temp.setLayoutParams(params);
		                
	                temp.setVisibility(View.VISIBLE);
	                
						// -1, -2 and -3 each choose a badge image. Any other negative value adds a
						// badge with no image.
						switch (sound.blockedType)
		                {
		                	case -1:temp.setImageResource(R.drawable.fire_logo512);
		                		
		                	break;
		                             
		                    case -2:temp.setImageResource(R.drawable.twitter_icon);
		                    
		                    	break;
		
		                    case -3:temp.setImageResource(R.drawable.fb_icon);
		                    
		                 	break;
		                }
	            }
	           
	        }
	        else if ((sound.blockedType == 0)&& (view.findViewById(R.id.icon_unblocked_source)!=null )
	            			&& ((ImageView)view.findViewById(R.id.icon_unblocked_source)).getVisibility() == View.VISIBLE )
	        	{
	        		// An unlocked sound, with type 0, drops a visible badge left over from a
	        		// recycled cell.
	        		RelativeLayout icon_image_root= (RelativeLayout)view.findViewById(R.id.icon_image_root);
	        		icon_image_root.removeView(view.findViewById(R.id.icon_unblocked_source));	
	        	}
	        
	        // The sound chosen for options gets the red border, and every other sound gets a
	        // transparent one.
	        if (sound.equals(this.activity.currentSound))
	            view.setBackgroundResource(R.drawable.background_red_border);
	        else
            view.setBackgroundResource(R.drawable.background_transparent_border);
	        if (sound.looping)
	        {
	            // Looping sounds show red text.
	            textView.setTextColor(Color.RED);
	        }
	        else
	        {
	        	textView.setTextColor(Color.WHITE);
	        }
	        textView.setText(sound.name);
	    }
	
	 /**
	  * LayoutInflater.inflate with a root attaches the layout to the frame and returns the frame,
	  * so bindView works on the PressableFrameLayout itself.
	  */
	 public View newView(Context context, Cursor cursor, ViewGroup parent)
	    {
	        PressableFrameLayout pressableLayout = new PressableFrameLayout(this , context);
	        View recordView = activity.inflater.inflate(R.layout.view_sound_record, pressableLayout);
	        
	        bindView(recordView, context, cursor);
	        return pressableLayout;
	    }
}
