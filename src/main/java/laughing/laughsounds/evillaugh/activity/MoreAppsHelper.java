package laughing.laughsounds.evillaugh.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import laughing.laughsounds.evillaugh.R;

/**
 * Helper functions for the more apps functionality.
 */
public class MoreAppsHelper implements View.OnClickListener {

	/**
	 * These static fields must be set before onClick runs; openUrl uses them without checks.
	 */
	public static String topUrl;
	public static String bottomUrl;

	public static Context appContext;

	/**
	 * Click listener to respond to the ok button event.
	 */
	private static final DialogInterface.OnClickListener okListener = new CancelClickListener();

	/**
	 * Creates the selection dialog.
	 * @return The generated dialog.
	 */
	public static AlertDialog createSelectDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.select_button).create();
		builder.setPositiveButton(android.R.string.ok, okListener);
		return builder.create();
	}

	private static void openUrl(String url) {
		Intent launchBrowser = new Intent("android.intent.action.VIEW");
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			launchBrowser.setData(Uri.parse("http://" + url));
		} else {
			launchBrowser.setData(Uri.parse(url));
		}
		MoreAppsHelper.appContext.startActivity(launchBrowser);
	}

	/**
	 * Creates the dialog showing the information text.
	 * @param context Context used to build the dialog.
	 * @return The generated dialog.
	 */
	public static AlertDialog createInfoDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton(android.R.string.ok, okListener);
		builder.setMessage(readInformationText(context.getApplicationContext()));
		return builder.create();
	}

	/**
	 * Reads the text from the information.txt asset file.
	 * @param context Application context.
	 * @return Contents of the information.txt asset file.
	 */
	private static CharSequence readInformationText(final Context context) {
		BufferedReader input = null;
		try {
			input = new BufferedReader(new InputStreamReader(context.getAssets().open("information.txt")));
			final StringBuilder buffer = new StringBuilder();
			String line;
			while ((line = input.readLine()) != null)
				buffer.append(line).append('\n');

			return buffer;
		} catch (IOException ex) {
			return "";
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException ignore) {
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.get_more_top:
			openUrl(topUrl);
			break;
		case R.id.get_more_bottom:
			openUrl(bottomUrl);
			break;
		}
	}
}
