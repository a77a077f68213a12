package laughing.laughsounds.evillaugh.activity;

import android.view.View;

class SecondaryClickListener
  implements View.OnClickListener
{
  final SoundboardActivity activity;

  SecondaryClickListener(SoundboardActivity paramSoundboardActivity)
  {
    this.activity = paramSoundboardActivity;
  }
  /**
   * Toggles the favorites view; the clicked view is ignored.
   */
  public void onClick(View paramView)
  {
    this.activity.toggleFavorites();
  }
}
