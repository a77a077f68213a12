/*
 * Handles a choice in the options dialog for one Sound. Every choice first clears the activity's
 * current sound. Item 0 sets the sound as ringtone and item 1 as notification through
 * SoundSettings. Item 2 changes the sound's favorite flag in soundRepository. Each failure shows a
 * short toast.
 */
package laughing.laughsounds.evillaugh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import laughing.laughsounds.evillaugh.R;
import laughing.laughsounds.evillaugh.b.FavoriteFilter;
import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.util.SoundSettings;

class SoundOptionsListener implements DialogInterface.OnClickListener
{
    final SoundboardActivity activity;
    final Context context;
    final Sound sound;

    SoundOptionsListener(SoundboardActivity activity, Context context, Sound sound)
    {
        this.activity = activity;
        this.context = context;
        this.sound = sound;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // This runs before the switch, so the current sound is cleared even for an unknown index
        // or a failed action.
        this.activity.setCurrentSound(null);

        // 0: ringtone, 1: notification, 2: add to / remove from favorites
        switch (which)
        {
        // Any other index, such as 3 or a negative dialog button code, does nothing beyond
        // clearing the current sound.
        default:
            return;
        case 0:
            if (!SoundSettings.setAsRingtone(this.context, this.sound))
            {
                Toast.makeText(this.context, R.string.cannot_set_ringtone, Toast.LENGTH_SHORT).show();
                    return;
            }
            break;
        case 1:
            if (!SoundSettings.setAsNotification(this.context, this.sound))
            {
                Toast.makeText(this.context, R.string.cannot_set_notification, Toast.LENGTH_SHORT).show();
                    return;
            }
            break;
        case 2:
            // In the favorites view the only action is removal. On success the adapter gets a
            // fresh cursor for the shown filter, so the sound leaves the grid.
            if (this.activity.showingFavorites)
            {
                if (this.activity.soundRepository.setFavorite(this.sound.id, false))
                    this.activity.adapter.changeCursor(this.activity.soundRepository.queryByFilter(this.activity.shownFilter()));
                else
                {
                    Toast.makeText(this.context, R.string.cannot_remove_from_favorites, Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // Outside the favorites view the sound is added, and no requery is made here.
                if (this.activity.soundRepository.setFavorite(this.sound.id, true))
                    return;
                Toast.makeText(this.context, R.string.cannot_add_to_favorites, Toast.LENGTH_SHORT).show();
                    return;
            }
        }
    }
}
