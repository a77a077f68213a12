/*
 * Relays each click on its view to SoundboardActivity.toggleFavorites; which view was clicked is
 * ignored.
 */
package laughing.laughsounds.evillaugh.activity;

import android.view.View;

class FavoritesClickListener
  implements View.OnClickListener
{
  final SoundboardActivity activity;

  FavoritesClickListener(SoundboardActivity activity)
  {
    this.activity = activity;
  }
  public void onClick(View view)
  {
    this.activity.toggleFavorites();
  }
}
