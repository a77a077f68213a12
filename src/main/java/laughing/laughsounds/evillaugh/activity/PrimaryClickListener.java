package laughing.laughsounds.evillaugh.activity;

import android.view.View;

class PrimaryClickListener
    implements View.OnClickListener
{
    final SoundboardActivity activity;

    PrimaryClickListener(SoundboardActivity paramSoundboardActivity)
    {
        this.activity = paramSoundboardActivity;
    }
    /**
     * Opens the select dialog; the clicked view is not used.
     */
    public void onClick(View paramView)
    {
        this.activity.showSelectDialog();
    }
}
