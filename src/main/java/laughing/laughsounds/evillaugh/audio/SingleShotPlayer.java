package laughing.laughsounds.evillaugh.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Hashtable;
import java.util.Iterator;

import laughing.laughsounds.evillaugh.b.Sound;

public class SingleShotPlayer {
	public boolean playing;
	final Hashtable players = new Hashtable();
	
	public SingleShotPlayer() {
		
	}
	
	/**
	 * Stops, releases and removes only players that are currently playing; ShotCompletionListener
	 * removes the finished ones. playing is cleared only when the map is not empty.
	 */
	public void stopAll() {
		synchronized (players) {
			if (players.size() > 0) {
				playing = false;
				Iterator i = players.values().iterator();
				while (i.hasNext()) {
					MediaPlayer player = (MediaPlayer) i.next();
					if (player != null) {
						if (player.isPlaying()) {
							Log.d("STOP", "PLAYINGGGG");
							player.stop();
							player.release();
							i.remove();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reuses the stored player for the sound id, and reset makes a replay start from the
	 * beginning. A new player is stored at once, so one that fails is reused rather than lost, and
	 * gets a listener that removes and releases it on completion. The player keeps its own copy of
	 * the descriptor, which is closed. Returns false on any exception.
	 */
	public boolean play(Sound sound, AssetFileDescriptor d) {
		try {
			int id = sound.id;
			MediaPlayer playerForId = (MediaPlayer) players.get(id);
			playing = true;
			if (playerForId == null) {
				playerForId = new MediaPlayer();
				playerForId.setOnCompletionListener(new ShotCompletionListener(this, id));
				players.put(id, playerForId);
			}
			playerForId.reset();
			playerForId.setDataSource(d.getFileDescriptor(), d.getStartOffset(), d.getLength());
			d.close();
			playerForId.prepare();
			playerForId.start();
		} catch (Exception e) {
			Log.e("SingleShotPlayer", "Failed to play sound", e);
			return false;
		}
		return true;
	}
}
