/*
 * Keeps only the favourite entries of a device list.
 */
package app.unlock

import com.cynefen.pass.models.ListItemDevice

/**
 * The favourite devices of a device list, doors and smart-home devices alike, in the list's order
 * (the magic button's list and the home screen's favourites).
 */
class FilterFavoriteUseCase {
    operator fun invoke(devices: List<ListItemDevice>): List<ListItemDevice> =
        devices.filter {
            // The when has no else yet compiles as an expression, so it covers every device kind;
            // a new kind must be added here before the code builds.
            when (it) {
                is ListItemDevice.ListItemAccessPoint -> it.accessPoint.door.isFavorite
                is ListItemDevice.ListItemSmartHomeDevice -> it.bshDevice.isFavorite
            }
        }
}
