/*
 * The callback takes no arguments, so listeners learn nothing about which row changed.
 */
package adapters

/** Told by the favourites picker each time a row's favourite box is toggled. */
interface FavoriteListener {
    fun updateFavoriteState()
}
