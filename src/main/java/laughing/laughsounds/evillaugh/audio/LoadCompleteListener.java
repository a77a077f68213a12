package laughing.laughsounds.evillaugh.audio;

import android.media.SoundPool;

class LoadCompleteListener implements SoundPool.OnLoadCompleteListener {
	final LoopedSound owner;
	
	LoadCompleteListener(LoopedSound loopedSound) {
		owner = loopedSound;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Loop count -1 repeats indefinitely at full volume and normal rate; plays owner.soundId
		// rather than sampleId. The stream id is kept, since stop takes it.
		owner.streamId = soundPool.play(owner.soundId, 1, 1, 1, -1, 1);
		
		soundPool.setPriority(owner.streamId, 10);
	}
	
}
