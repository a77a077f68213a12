package laughing.laughsounds.evillaugh.activity;

import android.view.View;

class TertiaryClickListener
    implements View.OnClickListener
{
    final SoundboardActivity activity;

    TertiaryClickListener(SoundboardActivity paramSoundboardActivity)
    {
        this.activity = paramSoundboardActivity;
    }
    /**
     * Opens the info dialog; which view was clicked does not matter.
     */
    public void onClick(View paramView)
    {
        this.activity.showInfoDialog();
    }
}
