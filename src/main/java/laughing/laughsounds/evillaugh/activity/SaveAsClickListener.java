/*
 * Relays each click on its view to SoundboardActivity.showSelectDialog; the clicked view is not
 * used.
 */
package laughing.laughsounds.evillaugh.activity;

import android.view.View;

class SaveAsClickListener
    implements View.OnClickListener
{
    final SoundboardActivity activity;

    SaveAsClickListener(SoundboardActivity activity)
    {
        this.activity = activity;
    }
    public void onClick(View view)
    {
        this.activity.showSelectDialog();
    }
}
