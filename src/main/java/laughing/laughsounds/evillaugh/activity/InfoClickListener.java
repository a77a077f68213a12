/*
 * Relays each click on its view to SoundboardActivity.showInfoDialog; the clicked view is ignored.
 */
package laughing.laughsounds.evillaugh.activity;

import android.view.View;

class InfoClickListener
    implements View.OnClickListener
{
    final SoundboardActivity activity;

    InfoClickListener(SoundboardActivity activity)
    {
        this.activity = activity;
    }
    public void onClick(View view)
    {
        this.activity.showInfoDialog();
    }
}
