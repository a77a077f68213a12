/*
 * Decodes one image from the app's assets. The stream is closed in a finally block even if
 * decoding throws, and read or close failures are logged.
 */
package laughing.laughsounds.evillaugh.util;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

	/**
	 * Returns the decoded asset image, or null when it cannot be read.
	 */
	public static Bitmap loadFromAssets(AssetManager assets, String path) {
		try {
			InputStream stream = assets.open(path);
			try {
				return BitmapFactory.decodeStream(stream);
			} finally {
				// A failure to close also lands in the catch below, so a bitmap that did decode is
				// dropped and null is returned.
				stream.close();
			}
		} catch (IOException e) {
			Log.e("BitmapLoader", "Failed to load " + path, e);
			return null;
		}
	}
}
