package laughing.laughsounds.evillaugh.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.InputStream;
import java.io.OutputStream;

import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.b.SoundPaths;
import laughing.laughsounds.evillaugh.c.StreamUtils;

/**
 * Makes a sound the default ringtone or notification: its asset is copied into a new MediaStore
 * audio file of the app's, marked as a ringtone or a notification, and set as the default.
 */
public class SoundSettings {

	public static boolean setAsRingtone(Context context, Sound sound) {
		return setAsDefault(context, sound, RingtoneManager.TYPE_RINGTONE);
	}

	public static boolean setAsNotification(Context context, Sound sound) {
		return setAsDefault(context, sound, RingtoneManager.TYPE_NOTIFICATION);
	}

	/**
	 * Returns true only when the default afterwards names the new entry; false on any failure.
	 */
	private static boolean setAsDefault(Context context, Sound sound, int type) {
		try {
			InputStream in = context.getAssets().open(SoundPaths.soundFilePath(sound.soundPath));
			try {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, sound.soundPath);
				values.put(MediaStore.MediaColumns.TITLE, sound.name);
				values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(sound.soundPath)));
				values.put(type == RingtoneManager.TYPE_RINGTONE ? MediaStore.Audio.AudioColumns.IS_RINGTONE : MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
				ContentResolver resolver = context.getContentResolver();
				Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
				OutputStream out = resolver.openOutputStream(uri);
				try {
					StreamUtils.copy(in, out);
				} finally {
					out.close();
				}
				RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
				return uri.equals(RingtoneManager.getActualDefaultRingtoneUri(context, type));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("SoundSettings", "Failed to set " + sound, e);
			return false;
		}
	}
}
