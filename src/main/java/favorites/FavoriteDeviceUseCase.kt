/*
 * Hands each favourite save to a task that is built for that one call.
 */
package favorites

import app.favorites.save.FavoriteSaveTask
import com.cynefen.pass.models.ListItemDevice

/**
 * Saves one favourite choice of the manage-favourites screen (the device and its favourite id with
 * the chosen value) where that kind of device keeps it.
 */
class FavoriteDeviceUseCase(val toggle: ToggleFavoriteDeviceUseCase) {
    /**
     * A new FavoriteSaveTask gets this use case, the device and the entry and is invoked at once;
     * its result comes back untyped as Any?.
     */
    suspend fun saveFavorite(device: ListItemDevice, favoriteEntry: Map.Entry<String, Boolean>): Any? =
        FavoriteSaveTask(this, device, favoriteEntry)()
}
