/*
 * Reads and updates the sound and favorites tables through a SQLiteDatabase supplied by the
 * caller. Queries return an open cursor over seven sound columns, optionally inner-joined to the
 * favorites table and narrowed by a name substring, and always limited to rows whose blocked type
 * is below 1. The column-name constants are also the keys Sound uses to read cursor rows and build
 * Bundles.
 */
package laughing.laughsounds.evillaugh.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import laughing.laughsounds.evillaugh.activity.SoundboardActivity;

public class FavoritesTable {

	public static String favoritesTable = "ZFAVORITES",
			 orderColumn = "ROW_ID",
			 soundIdColumn = "SOUND_ID",
			 soundTable = "ZSOUNDSPATHEX",
			 idColumn = "_id",
			 nameColumn = "ZNAME",
			 buttonPathColumn = "ZBUTTONPATH",
			 soundPathColumn = "ZSOUNDPATH",
			 loopingColumn = "ZISLOPPING",
			 favoriteColumn = "ZISFAVORITE",
			 blockedTypeColumn = "BLOCKED_TYPE";
	
	private final SQLiteDatabase database;

	public FavoritesTable(SQLiteDatabase database) {
		this.database = database;
	}
	
	public Cursor queryByFilter(FavoriteFilter filter) {
		return queryByFilterAndName(filter, null);
	}
	
	public Cursor queryByFilterAndName(FavoriteFilter filter, String filterText) {
		Cursor cursor = null;
		try {
			
			String orderBy = null;
			// Without sortAscending no ORDER BY is passed, leaving row order to SQLite.
			if (SoundboardActivity.sortAscending)
			orderBy = nameColumn + " ASC";
			
			String[] columns = {idColumn, nameColumn, buttonPathColumn, soundPathColumn, loopingColumn, favoriteColumn, blockedTypeColumn};
			
			String sqlWhere;
			String[] sqlArgs;
			
			if (filterText==null || filterText.length()==0) {
				sqlWhere = blockedTypeColumn + "< ?";
				sqlArgs = new String[] {"1"};
			}
			else {
				sqlWhere = blockedTypeColumn + "<? and " + nameColumn + " LIKE ?";
				// The text is wrapped in % and bound as an argument, so "ha" matches any name
				// containing ha.
				sqlArgs = new String[] {String.valueOf(1), "%" + filterText + "%"};
			}
			
			if (filter == FavoriteFilter.FAVORITES_ONLY) {
				String sql = "pkTable INNER JOIN fkTable ON (pkTable.pk = fkTable.fk)";
				// Table names are replaced first because pkTable and fkTable contain pk and fk;
				// the result is ZSOUNDSPATHEX INNER JOIN ZFAVORITES ON (ZSOUNDSPATHEX._id =
				// ZFAVORITES.SOUND_ID).
				cursor = database.query(sql.replace("pkTable", soundTable).replace("fkTable", favoritesTable).replace("pk", idColumn).replace("fk", soundIdColumn), 
						columns, sqlWhere, sqlArgs, null, null, orderBy);
			}
			else
				cursor = database.query(soundTable, columns, sqlWhere, sqlArgs, null, null, orderBy);
		} catch (SQLiteException e) {
			throw e;
		}
		return cursor;
	}

	public boolean unblockSound(int soundId) {
		database.beginTransaction();
		try {
	        // Only a negative blocked type is reset to 0; with no matching row nothing changes and
	        // true is still returned.
	        database.execSQL("update " + soundTable + " set " + blockedTypeColumn + " = 0 WHERE " + blockedTypeColumn + " < 0 AND " + idColumn + " = " + soundId);
	        database.setTransactionSuccessful();
		} catch (SQLiteException e) {
			return false;
		} finally {
			database.endTransaction();
		}
		return true;
	}
	
	public boolean setFavorite(int soundId, boolean toFavorite) {
		try {
			if (toFavorite) {
				ContentValues cv = new ContentValues();
			    cv.put(soundIdColumn, soundId);
				database.insert(favoritesTable, null, cv);
			} else {
				database.delete(favoritesTable, soundIdColumn + "=?", new String[] {String.valueOf(soundId)});
			}
		} catch (SQLiteException e) {
			return false;
		}
		return true;
	}
}
