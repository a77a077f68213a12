package laughing.laughsounds.evillaugh.c;

import android.database.Cursor;

/**
 * Reads a column of the cursor's current row by its name.
 */
public class CursorUtils {

	public static int getInt(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(column));
	}

	public static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}
}
