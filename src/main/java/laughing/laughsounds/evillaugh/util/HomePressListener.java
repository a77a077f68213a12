/*
 * Two callbacks from HomeKeyWatcher: the Home key, or another close reason.
 */
package laughing.laughsounds.evillaugh.util;

public interface HomePressListener {

	void onHomePressed();

	void onHomeEvent();
}
