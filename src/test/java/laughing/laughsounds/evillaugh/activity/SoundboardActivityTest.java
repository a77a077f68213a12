/*
 * Exercises the soundboard activity under Robolectric: the sound grid, touch handling for one-shot
 * and looping sounds, the toolbar buttons, the options dialog, setting ringtones, ads, the rating
 * prompt and start-up preferences. Before each test a media info provider records every source
 * handed to a MediaPlayer, and an activity is set up and made visible. The helpers find a grid
 * cell by its visible label and send synthetic touches to it. Tests read package-private and
 * static fields of the activity directly. The sort test restores the static flag it changes.
 */
package laughing.laughsounds.evillaugh.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import laughing.laughsounds.evillaugh.R;
import laughing.laughsounds.evillaugh.b.AppRater;
import laughing.laughsounds.evillaugh.b.FavoriteFilter;
import laughing.laughsounds.evillaugh.b.Sound;

@RunWith(RobolectricTestRunner.class)
public class SoundboardActivityTest {

	/**
	 * Kept so that tests can drive lifecycle steps such as pause, stop, restart and resume.
	 */
	ActivityController<SoundboardActivity> controller;
	SoundboardActivity activity;
	/**
	 * Each data source passed to a MediaPlayer, in order, as recorded by the provider installed in
	 * start.
	 */
	final List<Object> played = new ArrayList<>();

	@Before
	public void start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// Every source reports a 250 ms duration and zero preparation delay.
			return new ShadowMediaPlayer.MediaInfo(250, 0);
		});
		controller = Robolectric.buildActivity(SoundboardActivity.class).setup().visible();
		activity = controller.get();
		// Runs tasks posted during set-up before any test reads the grid.
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lists only the cells the grid has created as children, in display order.
	 */
	List<String> names() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < activity.soundGrid.getChildCount(); i++) {
			names.add(((TextView) activity.soundGrid.getChildAt(i).findViewById(R.id.icon_text)).getText().toString());
		}
		return names;
	}

	View cell(String name) {
		// An absent name gives index -1, and getChildAt then returns null rather than throwing.
		return activity.soundGrid.getChildAt(names().indexOf(name));
	}

	View icon(String name) {
		return cell(name).findViewById(R.id.icon_image);
	}

	static void touch(View view, int action) {
		// The event sits at (10, 10) in the view's own coordinates, with zero times and meta
		// state. It goes straight to the view, not through the grid.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	void click(int button) {
		// Each toolbar button is clicked through its inner clickable child, then the looper is
		// idled so posted work finishes.
		activity.findViewById(button).findViewById(R.id.clickable).performClick();
		idle();
	}

	@Test
	public void gridShowsLoopingInRedAndLockedWithBadge() {
		// The colors are ARGB: opaque red marks the looping sound, opaque white an ordinary one.
		assertEquals(0xFFFF0000, ((TextView) cell("Maniac Loop").findViewById(R.id.icon_text)).getCurrentTextColor());
		assertEquals(0xFFFFFFFF, ((TextView) cell("Cackle").findViewById(R.id.icon_text)).getCurrentTextColor());
		assertNotNull(((ImageView) icon("Cackle")).getDrawable());
		String[] locked = {"Ghost Laugh", "Monster Laugh", "Villain Laugh"};
		// The badges follow the order of the locked names and are identified by the resource each
		// was created from.
		int[] badges = {R.drawable.fire_logo512, R.drawable.twitter_icon, R.drawable.fb_icon};
		for (int i = 0; i < 3; i++) {
			ImageView badge = cell(locked[i]).findViewById(R.id.icon_unblocked_source);
			assertEquals(badges[i], shadowOf(badge.getDrawable()).getCreatedFromResId());
		}
		// An unlocked sound has no badge view at all, and a hidden sound gets no cell.
		assertNull(cell("Evil Laugh").findViewById(R.id.icon_unblocked_source));
		assertFalse(names().contains("Hidden Laugh"));
	}

	@Test
	public void tapPlaysTheSoundOnce() {
		touch(icon("Evil Laugh"), MotionEvent.ACTION_DOWN);
		touch(icon("Evil Laugh"), MotionEvent.ACTION_MOVE);
		touch(icon("Evil Laugh"), MotionEvent.ACTION_UP);
		// A single recorded source shows that the down, move and up played the sound once, not
		// once per event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(1, played.size());
		assertTrue(activity.soundPlayer.playing);
	}

	@Test
	public void holdLoopsUntilReleaseCancelOrMoveOff() throws Exception {
		List<Integer> written = new CopyOnWriteArrayList<>();
		// A CopyOnWriteArrayList is used because writes may arrive from another thread while the
		// test polls.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data.length));
		touch(icon("Maniac Loop"), MotionEvent.ACTION_DOWN);
		touch(icon("Witch Loop"), MotionEvent.ACTION_DOWN);
		// Two fingers hold two loops at once. As the later checks pair them, id 2 is Maniac Loop
		// and id 4 is Witch Loop.
		assertTrue(activity.loopPlayer.isLooping(2));
		assertTrue(activity.loopPlayer.isLooping(4));
		// Waits up to about two seconds, 100 polls of 20 ms, for the first AudioTrack write.
		for (int i = 0; i < 100 && written.isEmpty(); i++) Thread.sleep(20);
		assertFalse("the .wav is streamed", written.isEmpty());

		// A cancel ends only that icon's loop.
		touch(icon("Witch Loop"), MotionEvent.ACTION_CANCEL);
		assertFalse(activity.loopPlayer.isLooping(4));
		assertTrue("the other finger still holds its loop", activity.loopPlayer.isLooping(2));
		touch(icon("Maniac Loop"), MotionEvent.ACTION_UP);
		assertFalse(activity.loopPlayer.isLooping(2));

		// A finger that slides off makes the grid take the gesture, which cancels the icon's press.
		View maniac = cell("Maniac Loop");
		float x = maniac.getLeft() + maniac.getWidth() / 2f, y = maniac.getTop() + 20;
		activity.soundGrid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		assertTrue(activity.loopPlayer.isLooping(2));
		// The move goes 150 pixels down in the grid's coordinates, which is off the cell.
		activity.soundGrid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + 150, 0));
		assertFalse(activity.loopPlayer.isLooping(2));

		// A tap on a one-shot sound while a loop is held leaves the loop's release to stop it.
		touch(icon("Maniac Loop"), MotionEvent.ACTION_DOWN);
		touch(icon("Evil Laugh"), MotionEvent.ACTION_DOWN);
		touch(icon("Evil Laugh"), MotionEvent.ACTION_UP);
		// Releasing the held loop after the tap still stops it, so the one-shot press did not take
		// over the loop's release.
		touch(icon("Maniac Loop"), MotionEvent.ACTION_UP);
		assertFalse(activity.loopPlayer.isLooping(2));
	}

	@Test
	public void pressesLeaveNoSoundFileOpen() {
		// Clears close-guard errors from earlier work so that only these presses are judged.
		ShadowCloseGuard.reset();
		for (String name : new String[] {"Evil Laugh", "Maniac Loop", "Witch Loop"}) {
			touch(icon(name), MotionEvent.ACTION_DOWN);
			touch(icon(name), MotionEvent.ACTION_UP);
		}
		// Opening and cancelling the options dialog adds the save-as press path to the plain taps.
		openOptions("Witch Loop").cancel();
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			// Only close-guard errors whose stack trace mentions openDescriptor fail the test.
			// Other errors are ignored.
			assertFalse("a sound file is left open", Arrays.toString(open.getStackTrace()).contains("openDescriptor"));
		}
	}

	@Test
	public void theGridPressesTheCellUnderAFingerAndReleasesItOnMoveOrLift() {
		View cell = cell("Cackle");
		// Five pixels above the cell's bottom is inside it, and 150 pixels lower is outside it.
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getBottom() - 5;
		activity.soundGrid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		assertTrue(cell.isPressed());
		activity.soundGrid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + 150, 0));
		assertFalse(cell.isPressed());
		activity.soundGrid.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + 150, 0));
		// A new gesture with later times checks that the cell can be pressed again after the
		// earlier release.
		activity.soundGrid.dispatchTouchEvent(MotionEvent.obtain(30, 30, MotionEvent.ACTION_DOWN, x, y, 0));
		assertTrue(cell.isPressed());
		activity.soundGrid.dispatchTouchEvent(MotionEvent.obtain(30, 40, MotionEvent.ACTION_UP, x, y, 0));
		assertFalse(cell.isPressed());
	}

	@Test
	public void pressingALockedSoundUnlocksIt() {
		// Only a down is sent, so the press alone must unlock the sound and remove its badge.
		touch(icon("Ghost Laugh"), MotionEvent.ACTION_DOWN);
		assertNull(cell("Ghost Laugh").findViewById(R.id.icon_unblocked_source));
		// Reads the repository row directly: BLOCKED_TYPE must be 0 after the unlock.
		Cursor cursor = activity.soundRepository.queryByFilterAndName(FavoriteFilter.ALL, "Ghost");
		cursor.moveToFirst();
		assertEquals(0, cursor.getInt(cursor.getColumnIndex("BLOCKED_TYPE")));
	}

	@Test
	public void stopMenuStopsEverySound() {
		touch(icon("Evil Laugh"), MotionEvent.ACTION_DOWN);
		touch(icon("Maniac Loop"), MotionEvent.ACTION_DOWN);
		// True means the activity handled the stop item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.stop));
		assertFalse(activity.loopPlayer.isLooping(2));
		assertFalse(activity.soundPlayer.playing);
		// Advancing past the 250 ms duration checks that no late completion event changes the
		// stopped state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse("a stopped player never completes", activity.soundPlayer.playing);
	}

	@Test
	public void searchFiltersByName() throws Exception {
		// The search view is private, so it is read by reflection, and the field name must stay
		// searchView.
		Field field = SoundboardActivity.class.getDeclaredField("searchView");
		field.setAccessible(true);
		SearchView search = (SearchView) field.get(activity);
		// Passing false sets the text without submitting it. Filtering finishes later, so the loop
		// waits up to about two seconds for the adapter to hold two rows.
		search.setQuery("loop", false);
		for (int i = 0; i < 100 && activity.adapter.getCount() != 2; i++) {
			Thread.sleep(20);
			idle();
		}
		// A last idle lets the grid rebuild its cells from the filtered adapter.
		idle();
		// The lower-case query matches both names containing "Loop", so the filter ignores case.
		assertEquals(List.of("Maniac Loop", "Witch Loop"), names());
	}

	@Test
	public void favoritesButtonSwitchesModeAndCaption() {
		// Sound id 3 is Cackle, as the favourites view then shows.
		activity.soundRepository.setFavorite(3, true);
		TextView caption = activity.findViewById(R.id.show_favorites).findViewById(R.id.caption);
		click(R.id.show_favorites);
		assertEquals(List.of("Cackle"), names());
		assertEquals("All sounds", caption.getText().toString());
		click(R.id.show_favorites);
		// Toggling back shows all seven sounds again.
		assertEquals(7, names().size());
		assertEquals("Favorites", caption.getText().toString());
	}

	@Test
	public void sortButtonFlipsToDatabaseOrder() {
		click(R.id.sort_buttons);
		// The finally block resets the static sort flag, which would otherwise carry into later
		// tests in the same process.
		try {
			// One press leaves alphabetical order for the order the rows come in. A second press
			// restores alphabetical order, so Cackle is first again.
			assertEquals(List.of("Evil Laugh", "Maniac Loop", "Cackle", "Witch Loop", "Ghost Laugh", "Monster Laugh", "Villain Laugh"), names());
			click(R.id.sort_buttons);
			assertEquals("Cackle", names().get(0));
			activity.soundRepository.setFavorite(3, true);
			click(R.id.show_favorites);
			click(R.id.sort_buttons);
			assertEquals("sorting keeps the favourites view", List.of("Cackle"), names());
		} finally {
			SoundboardActivity.sortAscending = true;
		}
	}

	AlertDialog openOptions(String name) {
		click(R.id.choose_action);
		// Save-as first shows a dialog, which is dismissed. The next sound press then opens that
		// sound's options instead of playing it.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		touch(icon(name), MotionEvent.ACTION_DOWN);
		touch(icon(name), MotionEvent.ACTION_UP);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void saveAsOutlinesThePressedSoundAndOpensItsOptions() {
		AlertDialog options = openOptions("Cackle");
		assertEquals("the press opens the options and plays nothing", 0, played.size());
		assertEquals("Cackle", activity.currentSound.name);
		// While its options are open, the chosen cell has the red border background. Cancelling
		// clears currentSound and restores the transparent border.
		assertEquals(R.drawable.background_red_border, shadowOf(cell("Cackle").getBackground()).getCreatedFromResId());
		// Item 2 is the favourite toggle. Items 0 and 1, as later tests use them, set the ringtone
		// and the notification.
		assertEquals("Add to favorites", options.getListView().getAdapter().getItem(2));
		options.cancel();
		idle();
		assertNull(activity.currentSound);
		assertEquals(R.drawable.background_transparent_border, shadowOf(cell("Cackle").getBackground()).getCreatedFromResId());
	}

	@Test
	public void favoritesAreAddedAndRemovedFromTheOptions() {
		// Item 2 adds Cackle to the favourites, so the repository then holds one favourite.
		shadowOf(openOptions("Cackle")).clickOnItem(2);
		Cursor favorites = activity.soundRepository.queryByFilter(FavoriteFilter.FAVORITES_ONLY);
		assertEquals(1, favorites.getCount());
		click(R.id.show_favorites);
		AlertDialog options = openOptions("Cackle");
		assertEquals("Remove from favorites", options.getListView().getAdapter().getItem(2));
		shadowOf(options).clickOnItem(2);
		idle();
		// Removing the only favourite while in the favourites view leaves the grid empty.
		assertEquals(List.of(), names());
	}

	@Test
	public void helpShowsTheInformationText() throws Exception {
		click(R.id.show_info);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message.startsWith("Tap a sound to play it."));
	}

	Uri defaultUri(int type) {
		return RingtoneManager.getActualDefaultRingtoneUri(activity, type);
	}

	@Test
	public void soundBecomesTheDefaultRingtoneOrNotification() throws Exception {
		// Item 0 sets the ringtone and item 1 the notification. The bytes stored under each
		// default URI must equal the asset, and the entry's title must be the sound's name.
		shadowOf(openOptions("Cackle")).clickOnItem(0);
		shadowOf(openOptions("Evil Laugh")).clickOnItem(1);
		ContentResolver resolver = activity.getContentResolver();
		Uri ringtone = defaultUri(RingtoneManager.TYPE_RINGTONE);
		assertArrayEquals(activity.getAssets().open("sounds/cackle.ogg").readAllBytes(), resolver.openInputStream(ringtone).readAllBytes());
		Cursor entry = resolver.query(ringtone, new String[] {MediaStore.MediaColumns.TITLE}, null, null, null);
		entry.moveToFirst();
		assertEquals("Cackle", entry.getString(0));
		Uri notification = defaultUri(RingtoneManager.TYPE_NOTIFICATION);
		assertArrayEquals(activity.getAssets().open("sounds/evil_laugh.wav").readAllBytes(), resolver.openInputStream(notification).readAllBytes());
		// No toast appears while both settings succeed.
		assertNull(ShadowToast.getTextOfLatestToast());

		// A sound whose asset does not exist fails when its file is opened. The failure toast
		// appears, and the earlier ringtone stays the default.
		Sound missing = new Sound();
		missing.name = "Missing";
		missing.soundPath = "missing.wav";
		activity.showSoundOptions(missing);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("The ringtone could not be set.", ShadowToast.getTextOfLatestToast());
		assertEquals(ringtone, defaultUri(RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void fullScreenAdShowsWhenLoadedAndAgainAfterHome() {
		// An ad is pending at start and is shown once it loads, so the flag is already clear.
		assertFalse("the ad pending at start was shown once it loaded", activity.adPending);
		// The close-dialogs broadcast with reason homekey reaches the activity's Home key watcher,
		// which sets the static flag for the next resume.
		activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idle();
		assertTrue(SoundboardActivity.showAdOnResume);
		// Resuming uses up the flag.
		controller.pause().resume();
		assertFalse(SoundboardActivity.showAdOnResume);
		assertFalse("the ad reloaded after closing, so it showed at once", activity.adPending);
	}

	@Test
	public void ratingPromptShowsFromTheFifthStart() {
		// The set-up start and three restarts make four starts with no prompt. The restart after
		// the loop is the fifth start, and it shows the prompt.
		for (int i = 0; i < 3; i++) {
			controller.pause().stop().restart().resume();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		controller.pause().stop().restart().resume();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting records dontshowagain and opens the store page for this package.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
		assertEquals("market://details?id=laughing.laughsounds.evillaugh", shadowOf(activity).getNextStartedActivity().getDataString());

		// With checkActivities on, starting an intent that nothing can handle throws, as on a
		// device with no store app. The prompt must still close.
		shadowOf(activity.getApplication()).checkActivities(true);
		AppRater.showRateDialog(activity, null);
		AlertDialog noStore = ShadowAlertDialog.getLatestAlertDialog();
		noStore.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse("without a store app the prompt just closes", noStore.isShowing());
	}

	@Test
	public void startUpPreferencesFollowTheSeventyTwoHourRule() {
		SharedPreferences prefs = activity.getSharedPreferences("SoundboardPrefs", 0);
		assertEquals("true", prefs.getString("disableInfo", null));
		assertFalse(activity.getSharedPreferences("MyPrefsFile", 0).getBoolean("first_time", true));

		// isNativeBanner holds a time in milliseconds. A value 71 hours old survives a new
		// activity's create, and a value 73 hours old is removed, so the cut-off lies at 72 hours.
		long hour = 60 * 60 * 1000;
		prefs.edit().putLong("isNativeBanner", System.currentTimeMillis() - 71 * hour).commit();
		Robolectric.buildActivity(SoundboardActivity.class).create();
		assertTrue(prefs.contains("isNativeBanner"));
		prefs.edit().putLong("isNativeBanner", System.currentTimeMillis() - 73 * hour).commit();
		Robolectric.buildActivity(SoundboardActivity.class).create();
		assertFalse(prefs.contains("isNativeBanner"));
		assertEquals("true", prefs.getString("isNotSecondStart", null));
	}

	@Test
	public void ratingPromptReturnsOnlyAfterADayUntilAnswered() {
		SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);
		// With four launches stored, this countLaunch is the fifth and shows the prompt.
		prefs.edit().putLong("launch_count", 4).commit();
		AppRater.countLaunch(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		// The neutral button writes nothing, and a second count on the same day shows no prompt.
		assertFalse("Later writes nothing", prefs.contains("dontshowagain"));
		ShadowAlertDialog.reset();
		AppRater.countLaunch(activity);
		assertNull("not twice in a day", ShadowAlertDialog.getLatestAlertDialog());

		// Moving date_firstlaunch back 25 hours makes the prompt due again.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 25 * 60 * 60 * 1000).commit();
		AppRater.countLaunch(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(prefs.getBoolean("dontshowagain", false));
		AppRater.countLaunch(activity);
		// The count is 4 stored plus the three counts up to and including the declined prompt,
		// which gives 7. The count after declining adds nothing.
		assertEquals("launches are no longer counted", 7, prefs.getLong("launch_count", 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void trackerStopsTheHeldLoopWhenAFingerLifts() {
		touch(icon("Maniac Loop"), MotionEvent.ACTION_DOWN);
		MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		// The second pointer gets id 1. The action puts pointer index 1 into the bits from bit 8
		// up, so pointer 1 lifts while pointer 0 stays down.
		pointers[1].id = 1;
		MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		// handleTouch receives the event directly, and a second finger lifting still stops the
		// held loop.
		activity.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		assertFalse(activity.loopPlayer.isLooping(2));
		touch(icon("Witch Loop"), MotionEvent.ACTION_DOWN);
		// A plain ACTION_UP passed to handleTouch also stops the held Witch Loop.
		activity.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertFalse(activity.loopPlayer.isLooping(4));
	}
}
