/*
 * Builds the app-wide services once when the process starts: the one-shot and loop players, the
 * image loader and the favorites database. Activities reach them through the getters, so every
 * screen shares these same objects. The database is opened after the players and the image loader
 * are ready, and if that fails the repository stays null, which callers must check before use.
 */
package laughing.laughsounds.evillaugh;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import laughing.laughsounds.evillaugh.audio.LoopPlayer;
import laughing.laughsounds.evillaugh.audio.SingleShotPlayer;
import laughing.laughsounds.evillaugh.b.FavoritesTable;
import laughing.laughsounds.evillaugh.b.SoundDatabase;

public class SoundboardApplication extends Application {
	private SQLiteDatabase database;
	private FavoritesTable soundRepository;
	private SingleShotPlayer singleShotPlayer;
	private LoopPlayer loopPlayer;
	
	/**
	 * Shared display options that cache loaded images both in memory and on disk.
	 */
	public static final DisplayImageOptions displayOptions = 
			new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	
	/**
	 * Returns false if migration or opening throws, and database then stays null. migrateFavorites
	 * returning true or false only changes the log message.
	 */
	private boolean initDatabase() {
		boolean result = true;
		SoundDatabase sounds = new SoundDatabase(getApplicationContext());
		
		try {
			if (sounds.migrateFavorites()) {
				Log.i("TEST", "Database created from assets");
			} else {
				Log.d("TEST", "Database already created");
			}
		} catch (Exception e) {
			Log.e("TEST", "Failed to create database", e);
			return false;
		}
		
		try {
			database = sounds.openDatabase();
		} catch (Exception e) {
			Log.e("TEST", "Failed to open database", e);
			result = false;
		}
		return result;
	}
	
	public FavoritesTable getSoundRepository() {
		return soundRepository;
	}
	
	public SingleShotPlayer getSingleShotPlayer() {
		return singleShotPlayer;
	}
	
	public LoopPlayer getLoopPlayer() {
		return loopPlayer;
	}
	
	@Override
	public void onCreate() {
		singleShotPlayer = new SingleShotPlayer();
		loopPlayer = new LoopPlayer();

		ImageLoaderConfiguration config =
				new ImageLoaderConfiguration.Builder(this.getApplicationContext()).build();

		// Must run before any image load uses the singleton loader.
		ImageLoader.getInstance().init(config);
		
		if (this.initDatabase()) {
			soundRepository = new FavoritesTable(database);
		} else {
			Log.e("TEST", "Application panic: failed to initialize database");
			Toast.makeText(this, getString(R.string.failed_to_initialize_db), Toast.LENGTH_LONG).show();
		}
	}
}
