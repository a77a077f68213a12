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
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (NullPointerException e2) {
			e2.printStackTrace();
		} catch (IllegalStateException e3) {
			e3.printStackTrace();
		}
		
		owner.player.setOnCompletionListener(new ReleaseOnCompletion(this));
	}
}
