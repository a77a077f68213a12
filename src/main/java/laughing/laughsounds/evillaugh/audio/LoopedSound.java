/*
 * Plays one asset in an endless loop by one of two paths chosen by the streaming flag. Streaming
 * reads raw 16-bit mono PCM at 44100 Hz from the file on a PlaybackThread, copying it into memory
 * during the first pass and replaying the copy afterwards. The other path loads the asset into a
 * SoundPool, whose load listener starts looped playback, or on one device model prepares a looping
 * MediaPlayer instead. start and stop must get the same flag as the constructor, since each branch
 * touches only the fields that branch set up.
 */
package laughing.laughsounds.evillaugh.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import laughing.laughsounds.evillaugh.util.CancellationState;

class LoopedSound
{
	/**
	 * Smallest AudioTrack buffer for this format; pump also uses it as its chunk size.
	 */
	private static final int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

	final int maxStreams = 5;
	
	// sample playback
	final MediaPlayer player = new MediaPlayer();
	SoundPool pool;
	int soundId;
	int streamId;
	AssetFileDescriptor descriptor;
	
	// streamed playback
	private Thread thread;
	private BufferStream buffer;
	private InputStream stream;
	
	public LoopedSound(AssetFileDescriptor d, boolean streaming) throws IOException {
		if (streaming) {
			stream = d.createInputStream();
			stream.skip(44); // skip the wave header -- got to be read as raw n stuff
			// Capacity is the data size after the header, so the first pass fills it without
			// growing.
			buffer = new BufferStream((int) d.getLength() - 44);
		} else {
			pool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
			pool.setOnLoadCompleteListener(new LoadCompleteListener(this));
			descriptor = d;
		}
	}
	
	void pump(AudioTrack track) {
		InputStream s = stream;
		byte[] buf = new byte[bufferSize];
		try {
			while (!Thread.interrupted()) {
				// Fills buf completely, wrapping around at the end of the data so each chunk is
				// contiguous audio.
				for (int i = 0; i != buf.length && !CancellationState.isCancelled(); ) {					
					int readed = s.read(buf, i, buf.length - i);				
					boolean primaryStream = s == stream;
					// The first end of file switches to a memory stream over the copied bytes;
					// later ends reset it to its start, since ByteArrayInputStream marks position
					// 0 by default.
					if(readed == -1) {
						if (primaryStream) {
							Log.d("LowLatencyLoopedTrack", "Finished loading file, creating in memory stream");
							s = new ByteArrayInputStream(this.buffer.getBuffer());
							Log.d("LowLatencyLoopedTrack", "In memory stream created");
						} else {
							s.reset();
						}
					} else {
						if (primaryStream) {
							buffer.write(buf, i, readed);
						}
						i += readed;
					}
				}
				for (int i = 0; i != buf.length && !CancellationState.isCancelled(); ) {
					// write may accept fewer bytes than asked, so it repeats until the whole chunk
					// is taken.
					int readed = track.write(buf, i, buf.length - i);
					
					if (readed < 0) {
						throw new IOException("AudioTrack.write returned " + readed );
					}
					
					i += readed;
				}
				track.flush();
				// Playback begins only after the first chunk is queued.
				if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
					track.play();
				}
			}
		} catch (IOException e) {
			Log.e("LowLatencyLoopedTrack", "Failed to read data from sound file", e);
		} finally {
			try { stream.close(); } catch (IOException e) { }
		}
		
		// Runs after the loop ends by interrupt or by a read or write error, and releases the
		// track on this thread.
		if (track.getState() != AudioTrack.STATE_UNINITIALIZED) {
			track.pause();
		}
		track.release();
	}
	
	public boolean start(boolean streaming) {
		if (streaming) {
			if (thread != null) {
				return false;
			}
			AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
			thread = new PlaybackThread(this, track);
			thread.start();
		} else {
			if (Build.MODEL.equalsIgnoreCase("Nexus 7")) {
				new Thread(new PlayerPreparer(this)).start();
			} else {
				soundId = pool.load(descriptor, 1);
			}
		}
		
		return true;
	}
	
	/**
	 * Joins the thread so pump has released the track before returning. Restores the interrupt
	 * flag if the wait is interrupted. Returns false only when no thread exists. The pooled branch
	 * releases the pool and closes the descriptor. The player is released on every stop.
	 */
	public boolean stop(boolean streaming) {
		if (streaming) {
			if (thread == null) {
				return false;
			}
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			thread = null;
		} else {
			if (Build.MODEL.equalsIgnoreCase("Nexus 7")) {
				player.stop();
			} else {
				pool.stop(streamId);
				pool.unload(soundId);
				pool.release();
			}
			try { descriptor.close(); } catch (IOException e) { }
		}
		player.release();
		return true;
	}
}
