/*
 * Builds and refreshes home-screen widgets that each show one stored sound's button image and
 * name, and play that sound when tapped. onUpdate reads each widget's sound from WidgetConfigStore
 * and passes it to updateWidget, which picks a layout, fills it and hands it to the
 * AppWidgetManager. onDeleted reads the same stored sound so AudioPlayerService can stop it.
 */
package laughing.laughsounds.evillaugh.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import laughing.laughsounds.evillaugh.R;
import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.b.SoundPaths;
import laughing.laughsounds.evillaugh.util.BitmapLoader;
import laughing.laughsounds.evillaugh.service.AudioPlayerService;

public class SoundWidgetProvider extends AppWidgetProvider {

	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Sound sound, int size) {

		RemoteViews views = null;
		// Size 0 picks the small layout and 2 the large one. Any other value, such as the 1 that
		// onUpdate passes, gets the standard layout.
		switch (size) {
		case 0:
			views = new RemoteViews(context.getPackageName(), R.layout.view_sound_widget_small);
			break;
		case 2:
			views = new RemoteViews(context.getPackageName(), R.layout.view_sound_widget_large);
			break;
		default:
			views = new RemoteViews(context.getPackageName(), R.layout.view_sound_widget);
			break;
		}
		
        Bitmap image = BitmapLoader.loadFromAssets(context.getResources().getAssets(), SoundPaths.normalButtonImagePath(sound.buttonPath));
        
		// If the asset fails to load, the layout keeps its own image, and the name is still set.
		if (image != null) {
			views.setBitmap(R.id.icon_image, "setImageBitmap", image);
		}
		views.setTextViewText(R.id.icon_text, sound.name);

		// 2 plays the sound looping, 0 plays it once
		Intent i = AudioPlayerService.createIntent(context, sound, sound.looping ? 2 : 0);

		// The tap starts AudioPlayerService directly with this intent instead of opening an
		// activity.
		PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), 0, i, 0);

		views.setOnClickPendingIntent(R.id.icon_image, pendingIntent);

		// Replaces the whole content of this widget id with these views.
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
	


	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++)
		{
			int appWidgetId = appWidgetIds[i];
			Sound sound = WidgetConfigStore.loadConfig(context, appWidgetId);
			AudioPlayerService.stopSound(context, sound);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];
			Sound sound = WidgetConfigStore.loadConfig(context, appWidgetId);
			// Widget ids that were never configured load as null and are left untouched.
			if (sound != null) 
			{
				updateWidget(context, appWidgetManager, appWidgetId, sound, 1);
			}
		}
	}
}
