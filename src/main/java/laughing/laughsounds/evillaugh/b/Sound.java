/*
 * Holds one sound row and converts it between a database cursor and a Bundle, using the
 * FavoritesTable column names as Bundle keys so toBundle and fromBundle round-trip all seven
 * fields. Equality and hashing use only soundPath, so two instances with different ids but the
 * same path are equal.
 */
package laughing.laughsounds.evillaugh.b;

import android.database.Cursor;
import android.os.Bundle;

import laughing.laughsounds.evillaugh.c.CursorUtils;

public class Sound {

	public int id;
	public String name;
	public String buttonPath;
	public String soundPath;
	public boolean looping;
	public boolean favorite;
	public int blockedType;
	
	/**
	 * Leaves every field at its Java default: 0, null or false.
	 */
	public Sound() {
		
	}

	private Sound(Cursor cursor) {
		id = CursorUtils.getInt(cursor, FavoritesTable.idColumn);
		name = CursorUtils.getString(cursor, FavoritesTable.nameColumn);
		buttonPath = CursorUtils.getString(cursor, FavoritesTable.buttonPathColumn);
		soundPath = CursorUtils.getString(cursor, FavoritesTable.soundPathColumn);
		// Only a stored 1 means looping; 0, 2 or any other value gives false.
		looping = (CursorUtils.getInt(cursor, FavoritesTable.loopingColumn) == 1);
		// favorite comes from whether the column is null, not from its value.
		favorite = !cursor.isNull( cursor.getColumnIndexOrThrow(FavoritesTable.favoriteColumn) );
		blockedType = CursorUtils.getInt(cursor, FavoritesTable.blockedTypeColumn);
	}
	
	private Sound(Bundle soundInBundle) {
		// Keys absent from the bundle read back as 0, false or null.
		id = soundInBundle.getInt(FavoritesTable.idColumn);
		looping = soundInBundle.getBoolean(FavoritesTable.loopingColumn);
		favorite = soundInBundle.getBoolean(FavoritesTable.favoriteColumn);
		name = soundInBundle.getString(FavoritesTable.nameColumn);
		buttonPath = soundInBundle.getString(FavoritesTable.buttonPathColumn);
		soundPath = soundInBundle.getString(FavoritesTable.soundPathColumn);
		blockedType = soundInBundle.getInt(FavoritesTable.blockedTypeColumn);
	}
	
	public static Sound fromCursor(Cursor cursor) {
		return new Sound(cursor);
	}
	
	public static Sound fromBundle(Bundle soundInBundle) {
		return new Sound(soundInBundle);
	}
	
	public Bundle toBundle() {
		
		final Bundle bundle = new Bundle();
		
		bundle.putInt( FavoritesTable.idColumn, id);
		bundle.putBoolean( FavoritesTable.loopingColumn, looping);
		bundle.putBoolean(FavoritesTable.favoriteColumn, favorite);
		bundle.putString(FavoritesTable.nameColumn, name);
		bundle.putString(FavoritesTable.buttonPathColumn, buttonPath);
		bundle.putString(FavoritesTable.soundPathColumn, soundPath);
		bundle.putInt(FavoritesTable.blockedTypeColumn, blockedType);
		return bundle;
	}
	
	@Override
	public boolean equals(Object otherObject) {
		
		if (otherObject != null && otherObject instanceof Sound) {
			Sound otherSound = (Sound) otherObject;
			// soundPath must be non-null on this instance, or equals and hashCode throw
			// NullPointerException.
			return soundPath.equals(otherSound.soundPath);
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return soundPath.hashCode();
	}
	
	@Override
	public String toString() {
		return "[id = " + id + ", soundFilename = " + soundPath + "]";
	}
	
}
