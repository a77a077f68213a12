package laughing.laughsounds.evillaugh.activity;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.util.HashMap;

import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.b.SoundPaths;

/**
 * Holds sounds keyed by pointer id and opens their asset files.
 */
class SoundFileCache
{
    final SoundboardActivity activity;
    private final HashMap descriptors = new HashMap();

    SoundFileCache(SoundboardActivity paramSoundboardActivity)
    {
        this.activity = paramSoundboardActivity;
    }

    AssetFileDescriptor openDescriptor(Sound sound) throws IOException
    {
        // openFd needs the asset stored uncompressed. It throws IOException if the file cannot be
        // opened.
        return this.activity.getApplicationContext().getAssets().openFd(SoundPaths.soundFilePath(sound.soundPath));
    }

    /**
     * Returns null when the pointer id has no entry. A looping sound is stopped on release.
     */
    public Sound releaseSound(int paramInt)
    {
        Sound localSound = (Sound)this.descriptors.remove(Integer.valueOf(paramInt));
        if (localSound != null)
        {
	        // Looping sounds keep playing until released
	        if (localSound.looping)
	        {
	        	// Needs a path of at least four characters. The check ignores case, so ".WAV"
	        	// counts as a wav file.
	        	boolean isWav = localSound.soundPath.substring(localSound.soundPath.length() - 4, localSound.soundPath.length()).equalsIgnoreCase(".wav")? true : false;
	    	    this.activity.audioController.stopLoop(localSound.id,isWav);
	        }
        }
        return localSound;
    }
}
