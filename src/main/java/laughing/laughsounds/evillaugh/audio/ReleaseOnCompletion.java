/*
 * Completion listener that releases the owning LoopedSound's MediaPlayer, reached through the
 * preparer, once playback completes.
 */
package laughing.laughsounds.evillaugh.audio;

import android.media.MediaPlayer;

class ReleaseOnCompletion implements MediaPlayer.OnCompletionListener {
	final PlayerPreparer preparer;
	ReleaseOnCompletion(PlayerPreparer playerPreparer) {
		preparer = playerPreparer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		preparer.owner.player.release();
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
