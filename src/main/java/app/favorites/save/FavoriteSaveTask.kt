/*
 * Writes one device's favorite flag: invoke takes the Boolean from the map entry, picks the
 * gateway by the device's subtype, and passes that device's id with the flag, returning the
 * gateway call's result.
 */
package app.favorites.save

import com.cynefen.pass.models.ListItemDevice
import favorites.FavoriteDeviceUseCase as SaveFavoriteChangesUserCase

class FavoriteSaveTask(
    private val gateways: SaveFavoriteChangesUserCase,
    private val device: ListItemDevice,
    private val favoriteEntry: Map.Entry<String, Boolean>
) {
    suspend operator fun invoke(): Any? {
        val isFavorite = favoriteEntry.value
        return when (device) {
            is ListItemDevice.ListItemAccessPoint -> {
                gateways.toggle.accessPoints.setAccessPointFavorite(
                    device.accessPoint.door.id,
                    isFavorite
                )
            }

            is ListItemDevice.ListItemSmartHomeDevice -> {
                gateways.toggle.smartHomeDevices.setFavorite(
                    device.bshDevice.id,
                    isFavorite
                )
            }
        }
    }
}
