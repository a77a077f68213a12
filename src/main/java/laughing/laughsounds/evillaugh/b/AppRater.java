/*
 * Counts app launches in the private "apprater" preferences and, from the fifth launch on, shows a
 * rating dialog when checkDateElapsed allows it. countLaunch stops early once "dontshowagain" is
 * set, which the Rate and No, thanks listeners write through the shared editor; Later writes
 * nothing, so the prompt returns on a later launch.
 */
package laughing.laughsounds.evillaugh.b;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AppRater {
	
	public static void countLaunch(Context mContext) {
		
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) { return ; }
		
		SharedPreferences.Editor editor = prefs.edit();
		
		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count).commit();
		
		// The short-circuit keeps checkDateElapsed, which writes the date key, from running before
		// launch five; with no date stored it saves now and returns true, so the dialog can show
		// on launch five itself.
		if (launch_count < 5 || !checkDateElapsed(mContext, "date_firstlaunch", prefs)) {
			return;
		}
		
		showRateDialog(mContext, editor);
	}
	
	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		Dialog rateDialog = buildRateDialog(mContext, editor);
		rateDialog.show();
	}
	
	public static boolean checkDateElapsed(Context mContext, String key, SharedPreferences prefs) {
		
		long firstLaunch = prefs.getLong(key, -1);
		if (firstLaunch != -1) {
			Calendar firstLaunchDate = Calendar.getInstance();
			firstLaunchDate.setTimeInMillis(firstLaunch);
			
			Calendar today = Calendar.getInstance();
			if (firstLaunchDate.before(today)) {
				long launch_to_now_in_millis = today.getTimeInMillis() - firstLaunchDate.getTimeInMillis();
				long launch_to_now_in_seconds = TimeUnit.MILLISECONDS.toSeconds(launch_to_now_in_millis);
				// Example: a stored time 30 hours back gives 108000 s, over 86400, so now is
				// stored and true returned; 10 hours back gives 36000 s and false, leaving the
				// stored time unchanged.
				if (launch_to_now_in_seconds <= 24 * 60 * 60)
					return false; // less than a day has passed
			}
		}
		// key never used, stored date lies in the future, or a day has passed: store the current time
		prefs.edit().putLong(key, Calendar.getInstance().getTimeInMillis()).commit();
		return true;
	}
	
	@SuppressLint("NewApi")
	static AlertDialog.Builder newDialogBuilder(final Context context) {
		return new AlertDialog.Builder(context);
	}
	
	private static Dialog buildRateDialog(final Context context, final SharedPreferences.Editor editor) {

		final AlertDialog.Builder builder = newDialogBuilder(context);

		builder.setMessage("If you enjoy using Laughing Sounds and Ringtones, please take a moment to rate it. Thanks for your support!");
		
		builder.setTitle("Rate Laughing Sounds and Ringtones");
		
		builder.setCancelable(false); // forces user to make a decision

		builder.setPositiveButton("Rate", new RateClickListener(editor, context));

		builder.setNeutralButton("Later", new DismissClickListener());
		
		builder.setNegativeButton("No, thanks", new NeverAskClickListener(editor));

		return builder.create();
		
	} // * End buildRateDialog(...) * //
	
}
