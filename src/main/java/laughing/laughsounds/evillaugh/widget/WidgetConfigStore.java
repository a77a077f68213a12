/*
 * Keeps the sound for each widget id as separate entries in a private SharedPreferences file.
 * saveConfig writes the id, name, paths and looping flag, and loadConfig reads them back into a
 * new Sound. loadConfig returns null when no id is stored, so saveConfig must run before the
 * provider can draw that widget.
 */
package laughing.laughsounds.evillaugh.widget;

import android.content.Context;
import android.content.SharedPreferences;

import laughing.laughsounds.evillaugh.b.FavoritesTable;
import laughing.laughsounds.evillaugh.b.Sound;

/**
 * This is where I store the sound I've configured for a given widget.
 */
public class WidgetConfigStore 
{
	private static String prefKey(int widgetId, String column)
	{
		// A key joins a fixed prefix, the widget id and a column string: widget 7 with column c
		// gives "prefix_7c".
		return "prefix_" + widgetId + column;
	}
	
	public static Sound loadConfig(Context context, int widgetId)
	{
		Sound sound = new Sound();
		
		SharedPreferences prefs = context.getSharedPreferences("com.toneaphone.soundboard.appwidgetconfig", Context.MODE_PRIVATE);
		sound.id = prefs.getInt(prefKey(widgetId, FavoritesTable.idColumn), -1);
		if (sound.id == -1)  //No config was stored.
		{
			sound = null;
		}
		else
		{
            // Missing text entries fall back to empty strings, and a missing looping flag falls
            // back to false.
            sound.name = prefs.getString(prefKey(widgetId, FavoritesTable.nameColumn), "");
        	sound.buttonPath = prefs.getString(prefKey(widgetId, FavoritesTable.buttonPathColumn), "");
            sound.soundPath = prefs.getString(prefKey(widgetId, FavoritesTable.soundPathColumn), "");
            sound.looping = prefs.getBoolean(prefKey(widgetId, FavoritesTable.loopingColumn), false);
		}
		return sound;
	}
	
	public static void saveConfig(Context context, int widgetId, Sound sound)
	{
		SharedPreferences prefs = context.getSharedPreferences("com.toneaphone.soundboard.appwidgetconfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefKey(widgetId, FavoritesTable.idColumn), sound.id);
		editor.putString(prefKey(widgetId, FavoritesTable.nameColumn), sound.name);
        editor.putString(prefKey(widgetId, FavoritesTable.soundPathColumn), sound.soundPath);
        editor.putString(prefKey(widgetId, FavoritesTable.buttonPathColumn), sound.buttonPath);
        editor.putBoolean(prefKey(widgetId, FavoritesTable.loopingColumn), sound.looping);
        // commit writes synchronously, so a loadConfig right after this sees the new values.
        editor.commit();
	}
}
