package laughing.laughsounds.evillaugh.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import laughing.laughsounds.evillaugh.c.StreamUtils;

/**
 * Serves a prebuilt SQLite file copied from assets. onCreate and onUpgrade do nothing because the
 * file's content comes from that copy.
 */
public class SoundDatabase extends SQLiteOpenHelper {

	public static String soundTable = "ZSOUNDSPATHEX",
						 favoritesTable = "ZFAVORITES",
						 orderColumn = "ROW_ID",
						 idColumn = "_id",
						 soundIdColumn = "SOUND_ID",
						 nameColumn = "ZNAME",
						 buttonPathColumn = "ZBUTTONPATH",
						 soundPathColumn = "ZSOUNDPATH",
						 loopingColumn = "ZISLOPPING",
						 favoriteColumn = "ZISFAVORITE";
	/**
	 * Stays -1 until databaseExists opens the file. migrateFavorites reads it only after that call
	 * succeeds.
	 */
	private int version = -1;
	/**
	 * Favorite sound ids saved from an outdated file, to be put back into the fresh copy.
	 */
	private ArrayList soundIds = new ArrayList();
	
	private final Context context;
	private final static String dbFilename = "db_v1.sqlite";
	
	public SoundDatabase(Context context) {
		super(context, dbFilename, null, 1);
		this.context = context;
	}
	
	private static String buildDatabasePath(Context context) {
	    // This must name the file the helper creates as dbFilename, because the asset copy
	    // overwrites that file.
	    return context.getDatabasePath(dbFilename).getPath();
	}
	
	/**
	 * Checks whether the database exists and records its version.
	 * @return true if it could be opened, false otherwise.
	 */
	private boolean databaseExists() {
	    final SQLiteDatabase db;
	    // Any SQLiteException, such as a missing or unreadable file, counts as not existing.
	    try {
	        final String filepath = buildDatabasePath(context);
	        db = SQLiteDatabase.openDatabase(filepath, null, SQLiteDatabase.OPEN_READONLY);
	        version = db.getVersion();
	    } catch (SQLiteException e) {
	        return false;
	    }
	    db.close();
	    return true;
	}
	
	private void copyDatabaseFromAssets() throws IOException {
	    final InputStream assetStream = context.getAssets().open(dbFilename);
	    try {
	        final String outFilename = buildDatabasePath(context);
	        final OutputStream dbOut = new FileOutputStream(outFilename);
	        try {
	            StreamUtils.copy(assetStream, dbOut);
	        } finally {
	        	dbOut.close();
	        }
	    } finally {
	        assetStream.close();
	    }
	}
	
	/**
	 * Opens the database in READWRITE mode. migrateFavorites() must be called
	 * before this method.
	 * @return a reference to the (open) database
	 */
	public SQLiteDatabase openDatabase() {
	    final String filePath = SoundDatabase.buildDatabasePath(context);
	    return SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}
	
	/**
	 * Copies the bundled database into place if it is missing or outdated,
	 * keeping the favorites of an outdated copy.
	 * @return true if the database was copied
	 */
	public boolean migrateFavorites() throws IOException {
	    boolean alreadyExists = this.databaseExists();
	    // A file whose stored version is below 1 counts as outdated: its favorites are saved, then
	    // the file is deleted and replaced.
	    if (alreadyExists && version < 1) {
	        try {
		        final SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(SoundDatabase.buildDatabasePath(context), null, SQLiteDatabase.OPEN_READONLY);

		        String[] columns = {idColumn};
		        String sql = "pkTable INNER JOIN fkTable ON (pkTable.pk = fkTable.fk)";
			    // The table placeholders are replaced before "pk" and "fk", which they contain.
			    // The result is "ZSOUNDSPATHEX INNER JOIN ZFAVORITES ON (ZSOUNDSPATHEX._id =
			    // ZFAVORITES.SOUND_ID)".
			    Cursor cursor = oldDb.query(sql.replace("pkTable", soundTable).replace("fkTable", favoritesTable).replace("pk", idColumn).replace("fk", soundIdColumn), columns, null, null, null, null, orderColumn);
			    cursor.moveToFirst();
			    // On an empty result the loop body never runs. The isLast check stops the cursor
			    // before it moves past the end.
			    for (int i = 0; i<cursor.getCount(); i++)
			    {
			    	soundIds.add(cursor.getInt(cursor.getColumnIndex(idColumn)));
			        if (cursor.isLast())
			            break;
			        cursor.moveToNext();
			    }
			    cursor.close();
			    // Closed before the file is deleted below.
			    oldDb.close();
	        } catch (SQLiteException e) {
	        	// If the read fails, the ids gathered so far are kept and the old file is still
	        	// deleted.
	        	e.printStackTrace();
	        }
	        
		    context.deleteDatabase(dbFilename);
		    alreadyExists = false;
	    }
	    
	    if (!alreadyExists) {
	        // By calling this method an empty database will be created into the default system path
	        // of your application so we are going to be able to overwrite that database with our database.
	        getWritableDatabase().close();
	        copyDatabaseFromAssets();
	        // Favorites are put back by sound id, so they match only if the bundled copy uses the
	        // same ids.
	        if (soundIds.size()>0) {
		        SQLiteDatabase newDb = SQLiteDatabase.openDatabase(SoundDatabase.buildDatabasePath(context), null, SQLiteDatabase.OPEN_READWRITE);
		        
		        for (int i=0; i<soundIds.size(); i++) {
	        		ContentValues cv = new ContentValues();
	        		cv.put(soundIdColumn, (Integer) soundIds.get(i));
	        		newDb.insert(favoritesTable, null, cv);
	        	}
		        
		        newDb.close();
	        }
	        // true means the file was copied. false means an up-to-date file was left as it was.
	        return true;
	    }
	    return false;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// do nothing
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// do nothing
	}
	
}
