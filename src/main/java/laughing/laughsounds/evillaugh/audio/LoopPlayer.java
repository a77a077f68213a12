/*
 * Tracks one running loop per sound id in a Hashtable. Callers must pass stopLoop the same
 * streaming flag they gave startLoop, since the flag selects which playback path is stopped.
 */
package laughing.laughsounds.evillaugh.audio;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.util.Hashtable;
import java.util.Iterator;

public class LoopPlayer {
	final private Hashtable loops = new Hashtable();
	
	public LoopPlayer() {
		
	}
	
	public void stopAll() {
		synchronized (loops) {
			if (loops.size() > 0) {
				Iterator i = loops.values().iterator();
				while (i.hasNext()) {
					LoopedSound loop = (LoopedSound) i.next();
					if (loop != null) {
						// stop(true) returns false when no playback thread exists, so pooled loops
						// fall through to stop(false).
						if (!loop.stop(true)) {
							loop.stop(false);
						}
						i.remove();
					}
				}
			}
		}
	}
	
	public boolean isLooping(int id) {
		return loops.containsKey(id);
	}
	
	public boolean startLoop(int id, AssetFileDescriptor afd, boolean streaming) {
		try {
			// An id that is already looping returns true without restarting; a failed start stores
			// nothing.
			if (!loops.containsKey(id)) {
				LoopedSound s = new LoopedSound(afd, streaming);
				s.start(streaming);
				loops.put(id, s);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("LoopPlayer", "Failed to play sound", e);
			return false;
		}
		return true;
	}
	
	public boolean stopLoop(int id, boolean streaming) {
		LoopedSound loop = (LoopedSound) loops.remove(id);
		
		return loop == null ? false : loop.stop(streaming);
	}
}
