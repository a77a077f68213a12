/*
 * Opens sound assets and releases sounds by pointer id. openDescriptor resolves a Sound's path
 * through SoundPaths and opens it with the app's AssetManager. releaseSound takes the sound stored
 * under a pointer id out of pressedSounds and stops its loop on the activity's loopPlayer.
 */
package laughing.laughsounds.evillaugh.activity;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.util.HashMap;

import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.b.SoundPaths;

class SoundFileCache
{
    final SoundboardActivity activity;
    private final HashMap pressedSounds = new HashMap();

    SoundFileCache(SoundboardActivity activity)
    {
        this.activity = activity;
    }

    AssetFileDescriptor openDescriptor(Sound sound) throws IOException
    {
        return this.activity.getApplicationContext().getAssets().openFd(SoundPaths.soundFilePath(sound.soundPath));
    }

    public Sound releaseSound(int pointerId)
    {
        // If no sound is stored for the id, null is returned and nothing is stopped.
        Sound sound = (Sound)this.pressedSounds.remove(Integer.valueOf(pointerId));
        if (sound != null)
        {
	        // Looping sounds keep playing until released
	        if (sound.looping)
	        {
	        	boolean isWav = SoundPaths.isWav(sound.soundPath);
	    	    this.activity.loopPlayer.stopLoop(sound.id,isWav);
	        }
        }
        return sound;
    }
}
