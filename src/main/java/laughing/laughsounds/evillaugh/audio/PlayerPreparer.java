/*
 * Prepares the owner's MediaPlayer from the descriptor's byte range off the calling thread, since
 * prepare blocks, then starts looped playback.
 */
package laughing.laughsounds.evillaugh.audio;

import java.io.IOException;

class PlayerPreparer implements Runnable {
	final LoopedSound owner;
	
	PlayerPreparer(LoopedSound loopedSound) {
		owner = loopedSound;
	}
	
	@Override
	public void run() {
		try {
			owner.player.setDataSource(owner.descriptor.getFileDescriptor(), owner.descriptor.getStartOffset(), owner.descriptor.getLength());
			owner.player.prepare();
			owner.player.setLooping(true);
			owner.player.start();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		// This listener is set even if preparation failed; with looping on, completion fires only
		// once looping stops.
		owner.player.setOnCompletionListener(new ReleaseOnCompletion(this));
	}
}
