/*
 * Selects between all sounds and only those joined to the favorites table.
 */
package laughing.laughsounds.evillaugh.b;

public enum FavoriteFilter { ALL, FAVORITES_ONLY };
