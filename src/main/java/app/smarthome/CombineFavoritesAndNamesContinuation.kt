/*
 * Merges favourite details from the smart-home service into a list of devices for display. invoke
 * unwraps the favorites result, treating a failure as an empty list. It then walks the devices in
 * order and returns a new list of the same size. A device with matching details gets that entry's
 * isFavorite flag and a resolved display name copied in. A device with no match passes through
 * unchanged. The Context is used only to read placeholder name strings.
 */
package app.smarthome

import app.result.Result
import android.content.Context
import com.cynefen.pass.R
import com.cynefen.pass.models.BshDevice
import device.DeviceType as DeviceType2
import com.cynefen.pass.models.SmartHomeDeviceDetails

class CombineFavoritesAndNamesContinuation(
    private val owner: Context
) {
    fun invoke(
        devices: List<BshDevice>,
        favoritesResult: Result<List<SmartHomeDeviceDetails>>
    ): List<BshDevice> {
        // A failed fetch is not reported anywhere; it simply leaves every device unmatched, so the
        // devices come back exactly as they were passed in.
        val favorites: List<SmartHomeDeviceDetails> = when (favoritesResult) {
            is Result.Failed -> {
                emptyList()
            }

            is Result.Success<List<SmartHomeDeviceDetails>> -> {
                favoritesResult.value
            }
        }

        val result: MutableList<BshDevice> = ArrayList<BshDevice>(devices.size)
        for (device: BshDevice in devices) {
            var favorite: BshDevice = device

            val details: SmartHomeDeviceDetails? =
                favorites.firstOrNull({ candidate: SmartHomeDeviceDetails -> device.id == candidate.id.toString() })
            if (details != null) {
                val isFavorite: Boolean = details.isFavorite
                // Fall back to the device name, then to a placeholder for its type.
                val displayName: String =
                    details.displayName.ifEmpty {
                        // Here favorite still holds the unchanged device, because the copy happens
                        // only below. A null or empty name moves on to the type lookup, which
                        // parses the type's string form.
                        if (!favorite.name.isNullOrEmpty()) favorite.name!! else when (DeviceType2.fromString(
                            favorite.type.toString()
                        )) {
                            DeviceType2.THERMOSTAT -> owner
                                .getString(R.string.home_screen_device_name_placeholder_thermostat)

                            DeviceType2.DIMMER -> owner
                                .getString(R.string.home_screen_device_name_placeholder_dimmer)

                            DeviceType2.SWITCH -> owner
                                .getString(R.string.home_screen_device_name_placeholder_switch)

                            DeviceType2.LOCK -> owner
                                .getString(R.string.home_screen_device_name_placeholder_lock)

                            DeviceType2.FLOOD_SENSOR -> owner
                                .getString(R.string.home_screen_device_name_placeholder_flood_sensor)

                            DeviceType2.WINDOW -> owner.getString(
                                R.string.home_screen_device_name_placeholder_window_door_sensor
                            )

                            DeviceType2.GARAGE_DOOR -> owner
                                .getString(R.string.home_screen_device_name_placeholder_garage_door)

                            // A type the smart-home service does not name gets no placeholder.
                            else -> ""
                        }
                    }

                favorite = favorite.copy(name = displayName, isFavorite = isFavorite)
            }

            result.add(favorite)
        }

        return result
    }
}
