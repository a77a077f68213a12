/*
 * Drives the home-screen sound widget under Robolectric. Each test places a widget, then runs the
 * configuration activity to search for a sound, tap it and pick a size. It then checks the stored
 * config, the drawn views, and the playback or stop that the widget's service carries out.
 * configure and tap are the shared steps. Playback is seen through ShadowMediaPlayer, whose
 * provider records each prepared source.
 */
package laughing.laughsounds.evillaugh.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import laughing.laughsounds.evillaugh.R;
import laughing.laughsounds.evillaugh.SoundboardApplication;
import laughing.laughsounds.evillaugh.activity.ConfigureWidgetActivity;
import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.service.AudioPlayerService;

@RunWith(RobolectricTestRunner.class)
public class SoundWidgetTest {

	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	/**
	 * Every data source a media player is given, in order, so its size counts the sounds that
	 * started.
	 */
	final List<Object> played = new ArrayList<>();
	int widgetId;

	@Before
	public void placeWidget() {
		// Reports each sound as 250 ms long with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(250, 0);
		});
		// Made before each test; configure, tap and the checks all work on this id.
		widgetId = widgets.createWidget(SoundWidgetProvider.class, R.layout.view_sound_widget);
	}

	/** Searches the set-up grid for the sound, taps it and picks the size. */
	Activity configure(String soundName, int size) throws Exception {
		Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		ConfigureWidgetActivity activity = Robolectric.buildActivity(ConfigureWidgetActivity.class, intent).setup().visible().get();
		GridView grid = activity.findViewById(R.id.gridView);
		activity.onQueryTextChange(soundName);
		// Idles the main looper every 20 ms, up to 100 times (about 2 s), until the search leaves
		// exactly one sound; on a timeout it still goes on and clicks the first cell.
		for (int i = 0; i < 100 && grid.getCount() != 1; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle runs whatever is still queued before the first child is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// size is the index of the item tapped in the dialog that the cell click opens; items 0
		// and 2 are checked below as 64- and 96-wide icons.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(size);
		return activity;
	}

	/** Taps the drawn widget and runs the service that its PendingIntent starts. */
	void tap() {
		widgets.getViewFor(widgetId).findViewById(R.id.icon_image).performClick();
		// The shadow only records the service start, so the test builds the service and runs its
		// command itself, with no flags and start id 1.
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(AudioPlayerService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void setUpSavesTheSoundAndDrawsTheChosenSize() throws Exception {
		Activity activity = configure("Evil Laugh", 2);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(widgetId, result.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// The chosen sound also travels back in the result intent, as a bundle under soundRecord.
		assertEquals("Evil Laugh", Sound.fromBundle(result.getBundleExtra("soundRecord")).name);
		assertEquals("Evil Laugh", WidgetConfigStore.loadConfig(app, widgetId).name);
		View widget = widgets.getViewFor(widgetId);
		assertEquals("Evil Laugh", ((TextView) widget.findViewById(R.id.icon_text)).getText().toString());
		assertEquals(96, widget.findViewById(R.id.icon_image).getLayoutParams().width);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingBeforeAChoiceCancels() {
		Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		Activity activity = Robolectric.buildActivity(ConfigureWidgetActivity.class, intent).setup().get();
		activity.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(WidgetConfigStore.loadConfig(app, widgetId));
	}

	@Test
	public void updateRedrawsOnlyConfiguredWidgets() throws Exception {
		configure("Cackle", 0);
		int unconfigured = widgets.createWidget(SoundWidgetProvider.class, R.layout.view_sound_widget_small);
		new SoundWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[] {widgetId, unconfigured});
		// Item 0 draws the configured widget's icon 64 wide, while the unconfigured widget keeps
		// its small layout, so onUpdate left it alone.
		assertEquals(64, widgets.getViewFor(widgetId).findViewById(R.id.icon_image).getLayoutParams().width);
		assertEquals(R.layout.view_sound_widget_small, widgets.getViewFor(unconfigured).getSourceLayoutResId());
	}

	@Test
	public void tapPlaysOnceOrTogglesTheLoop() throws Exception {
		configure("Evil Laugh", 1);
		tap();
		// One tap on a one-shot sound prepares exactly one source.
		assertEquals(1, played.size());

		// Configuring the same widget id again replaces its sound, so the next taps act on the
		// loop.
		configure("Maniac Loop", 1);
		SoundboardApplication soundboard = (SoundboardApplication) app;
		tap();
		// The first tap starts the loop and the second stops it, as the loop player reports for 2.
		assertTrue(soundboard.getLoopPlayer().isLooping(2));
		tap();
		assertFalse(soundboard.getLoopPlayer().isLooping(2));
	}

	@Test
	public void removingTheWidgetStopsItsSound() throws Exception {
		configure("Maniac Loop", 1);
		tap();
		// onDeleted queues a service start of its own; running it with start id 2 must stop the
		// loop that the tap began.
		new SoundWidgetProvider().onDeleted(app, new int[] {widgetId});
		Intent stop = shadowOf(app).getNextStartedService();
		Robolectric.buildService(AudioPlayerService.class, stop).create().startCommand(0, 2);
		assertFalse(((SoundboardApplication) app).getLoopPlayer().isLooping(2));
	}
}
