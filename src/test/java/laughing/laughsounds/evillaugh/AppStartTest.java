/*
 * Runs the app under Robolectric from the splash screen to the soundboard. It checks that the
 * splash starts the soundboard, and that the grid and the toolbar show the expected sound names
 * and button captions. Native graphics mode makes drawing the decor view produce real pixels for
 * the PNG. The values are printed and the screenshot is written before any assertion, so a failing
 * run still leaves what was shown.
 */
package laughing.laughsounds.evillaugh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import laughing.laughsounds.evillaugh.activity.SoundboardActivity;
import laughing.laughsounds.evillaugh.activity.SplashScreenActivity;

/**
 * Starts the app from its launcher activity, as README's start command does: prints what the
 * soundboard shows and saves a screenshot to target/soundboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void splashOpensTheSoundboard() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// Advancing the main looper by one second lets delayed main-thread work of the splash run
		// before its started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(SoundboardActivity.class.getName(), next.getComponent().getClassName());

		// The splash's own intent is reused, so the soundboard gets whatever the splash put in it.
		// visible() attaches the window so the views can be measured and drawn.
		Activity board = Robolectric.buildActivity(SoundboardActivity.class, next).setup().visible().get();
		View root = board.getWindow().getDecorView();
		// An explicit 480x800 measure and layout gives the grid a size to lay out its cells in,
		// and gives the screenshot fixed dimensions.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		GridView grid = board.findViewById(R.id.soundGrid);
		StringBuilder names = new StringBuilder();
		// Only cells the grid has created as children are read, in grid order.
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.append(((TextView) grid.getChildAt(i).findViewById(R.id.icon_text)).getText()).append(", ");
		}
		System.out.println("Sounds: " + names);
		// Each toolbar button holds a caption view with the same id, so the lookup goes through
		// the button first.
		int[] buttons = {R.id.choose_action, R.id.show_favorites, R.id.show_info, R.id.sort_buttons, R.id.show_more_app};
		StringBuilder captions = new StringBuilder();
		for (int id : buttons) {
			captions.append(((TextView) board.findViewById(id).findViewById(R.id.caption)).getText()).append(", ");
		}
		System.out.println("Buttons: " + captions);

		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or the FileOutputStream throws before any
		// assertion runs.
		FileOutputStream out = new FileOutputStream(new File("target", "soundboard.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// Every name and caption is followed by a comma and a space, the last one too, which is
		// why the expected strings end with a separator.
		assertEquals("Cackle, Evil Laugh, Ghost Laugh, Maniac Loop, Monster Laugh, Villain Laugh, Witch Loop, ", names.toString());
		assertEquals("Save as, Favorites, Help, Sort, More, ", captions.toString());
		// Start-up must have initialised the image loading library.
		assertTrue(ImageLoader.getInstance().isInited());
	}
}
