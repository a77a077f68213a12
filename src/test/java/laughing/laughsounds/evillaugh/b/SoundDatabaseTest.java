/*
 * Checks the bundled sound database under Robolectric: a copy whose version is set to 0 is
 * replaced on the next migrateFavorites call and keeps its favorite rows, and the repository's
 * name filter leaves out blocked sounds.
 */
package laughing.laughsounds.evillaugh.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import laughing.laughsounds.evillaugh.SoundboardApplication;

@RunWith(RobolectricTestRunner.class)
public class SoundDatabaseTest {

	final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void outdatedCopyIsReplacedAndKeepsItsFavorites() throws Exception {
		// The first call finds the copy current and returns false, so the later true can only come
		// from the outdated version.
		assertFalse("the copy made at start is kept", new SoundDatabase(context).migrateFavorites());
		SQLiteDatabase old = new SoundDatabase(context).openDatabase();
		old.execSQL("INSERT INTO ZFAVORITES (SOUND_ID) VALUES (3), (5)");
		// Renaming every sound lets the names read back below show that the rows come from a fresh
		// copy, not the old file.
		old.execSQL("UPDATE ZSOUNDSPATHEX SET ZNAME = 'Outdated'");
		old.setVersion(0);
		old.close();

		assertTrue(new SoundDatabase(context).migrateFavorites());
		SQLiteDatabase fresh = new SoundDatabase(context).openDatabase();
		assertEquals(1, fresh.getVersion());
		// The two favorites inserted as 3 and 5 come back in that order as Cackle and Ghost Laugh,
		// so favorites survive while the renamed rows do not.
		Cursor favorites = new FavoritesTable(fresh).queryByFilter(FavoriteFilter.FAVORITES_ONLY);
		assertEquals(2, favorites.getCount());
		favorites.moveToFirst();
		assertEquals("Cackle", Sound.fromCursor(favorites).name);
		favorites.moveToNext();
		assertEquals("Ghost Laugh", Sound.fromCursor(favorites).name);
	}

	@Test
	public void filterHidesBlockedSoundsAndMatchesNamePart() {
		FavoritesTable table = ((SoundboardApplication) context).getSoundRepository();
		Cursor laughs = table.queryByFilterAndName(FavoriteFilter.ALL, "laugh");
		assertEquals("Evil, Ghost, Monster and Villain; not Hidden (blocked type 1)", 4, laughs.getCount());
		// unblockSound(8) reports success, yet the count below stays at 4.
		assertTrue(table.unblockSound(8));
		assertEquals("only a locked sound is unblocked", 4, table.queryByFilterAndName(FavoriteFilter.ALL, "laugh").getCount());
	}
}
