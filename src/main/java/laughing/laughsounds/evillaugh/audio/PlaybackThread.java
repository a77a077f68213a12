/*
 * Runs LoopedSound.pump on its own thread so start returns at once; interrupting the thread ends
 * the loop.
 */
package laughing.laughsounds.evillaugh.audio;

import android.media.AudioTrack;

class PlaybackThread extends Thread {
	final LoopedSound owner;
	final AudioTrack track;
	
	PlaybackThread(LoopedSound owner, AudioTrack track) {
		this.owner = owner;
		this.track = track;
	}
	
	@Override
	public void run() {
		owner.pump(track);
	}
}
