/*
 * Removes the finished player for its sound id from SingleShotPlayer's table and releases it; the
 * null check covers a player that stopAll has already removed.
 */
package laughing.laughsounds.evillaugh.audio;

import android.media.MediaPlayer;

class ShotCompletionListener implements MediaPlayer.OnCompletionListener {
	final SingleShotPlayer player;
	final int soundId;
	
	ShotCompletionListener(SingleShotPlayer singleShotPlayer, int id) {
		player = singleShotPlayer;
		soundId = id;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		MediaPlayer removed = (MediaPlayer) player.players.remove(soundId);
		if (removed != null) {
			removed.release();
		}
	}
}
