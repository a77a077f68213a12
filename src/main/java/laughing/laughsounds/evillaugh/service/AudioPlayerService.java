package laughing.laughsounds.evillaugh.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

import laughing.laughsounds.evillaugh.SoundboardApplication;
import laughing.laughsounds.evillaugh.audio.LoopPlayer;
import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.b.SoundPaths;

/**
 * Plays a widget's sound through the application's players. Command 0 plays it once, 2 loops it
 * (or ends its loop), 1 stops it.
 */
public class AudioPlayerService extends Service {

	private static final int STOP = 1;
	private static final int LOOP = 2;

	/**
	 * The data names the sound, so the intents of two sounds differ and each widget's
	 * PendingIntent keeps its own.
	 */
	public static Intent createIntent(Context context, Sound sound, int command) {
		Intent intent = new Intent(context, AudioPlayerService.class);
		intent.setData(Uri.fromParts("sound", sound.soundPath, null));
		intent.putExtra("soundRecord", sound.toBundle());
		intent.putExtra("command", command);
		return intent;
	}

	/**
	 * A null sound, as a widget that was never configured gives, stops nothing.
	 */
	public static void stopSound(Context context, Sound sound) {
		if (sound != null) {
			context.startService(createIntent(context, sound, STOP));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SoundboardApplication app = (SoundboardApplication) getApplication();
		LoopPlayer loopPlayer = app.getLoopPlayer();
		Sound sound = Sound.fromBundle(intent.getBundleExtra("soundRecord"));
		int command = intent.getIntExtra("command", 0);
		boolean isWav = SoundPaths.isWav(sound.soundPath);

		if (command == STOP || (command == LOOP && loopPlayer.isLooping(sound.id))) {
			loopPlayer.stopLoop(sound.id, isWav);
		} else {
			try {
				AssetFileDescriptor afd = getAssets().openFd(SoundPaths.soundFilePath(sound.soundPath));
				if (command == LOOP) {
					loopPlayer.startLoop(sound.id, afd, isWav);
				} else {
					app.getSingleShotPlayer().play(sound, afd);
				}
			} catch (IOException e) {
				Log.e("AudioPlayerService", "Failed to open " + sound, e);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
