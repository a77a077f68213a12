/*
 * Binds each cursor row of sounds to a list item for the widget configuration screen. bindView
 * turns the row into a Sound, stores it on the view as a tag for click handlers, builds a
 * two-state image from the sound's normal and pressed asset bitmaps with the app icon as fallback,
 * and colours the name by whether the sound loops. newView inflates the item layout and binds it
 * at once.
 */
package laughing.laughsounds.evillaugh.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import laughing.laughsounds.evillaugh.R;
import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.b.SoundPaths;
import laughing.laughsounds.evillaugh.util.BitmapLoader;

class WidgetSoundAdapter extends CursorAdapter {

	final ConfigureWidgetActivity activity;
	private final AssetManager assets;

	public WidgetSoundAdapter(ConfigureWidgetActivity activity, Context context, Cursor cursor) {
		super(context, cursor);
		this.activity = activity;
		assets = context.getResources().getAssets();
	}

	@Override
	public void bindView(View soundRecordView, Context context, Cursor cursor) {
		final Sound sound = Sound.fromCursor(cursor);
		// Click handlers read the row's Sound back from this tag.
		soundRecordView.setTag(sound);
		final ImageView soundRecordImage = (ImageView) soundRecordView.findViewById(R.id.icon_image);
		final TextView soundRecordText = (TextView) soundRecordView.findViewById(R.id.icon_text);

		Bitmap normalImage = BitmapLoader.loadFromAssets(assets, SoundPaths.normalButtonImagePath(sound.buttonPath));
		Bitmap pressedImage = BitmapLoader.loadFromAssets(assets, SoundPaths.pressedButtonImagePath(sound.buttonPath));

		final Drawable defaultNormalImage;
		if (normalImage != null) {
			normalImage.setDensity(DisplayMetrics.DENSITY_LOW);
			defaultNormalImage = new BitmapDrawable(normalImage);
		} else {
			// A null bitmap from the loader falls back to the app icon, for the pressed image as
			// well as the normal one.
			defaultNormalImage = context.getResources().getDrawable(R.drawable.icon);
		}

		final Drawable defaultPressedImage;
		if (pressedImage != null) {
			pressedImage.setDensity(DisplayMetrics.DENSITY_LOW);
			defaultPressedImage = new BitmapDrawable(pressedImage);
		} else {
			defaultPressedImage = context.getResources().getDrawable(R.drawable.icon);
		}

		StateListDrawable bg = new StateListDrawable();
		// The pressed entry must come before the empty state set, since a StateListDrawable uses
		// the first matching entry and the empty set matches every state.
		bg.addState(new int[] { android.R.attr.state_pressed }, defaultPressedImage);
		bg.addState(new int[] {}, defaultNormalImage);

		soundRecordImage.setImageDrawable(bg);
		soundRecordText.setText(sound.name);
		// Looping sounds get red names, all others white.
		if (sound.looping) {
			soundRecordText.setTextColor(Color.RED);
		} else {
			soundRecordText.setTextColor(Color.WHITE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		View soundRecordView = inflater.inflate(R.layout.view_sound_record, null);
		bindView(soundRecordView, context, cursor);
		return soundRecordView;
	}
}
