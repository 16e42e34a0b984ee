/*
 * Linear scan over the smart-home list items only; other items are skipped, and with duplicate ids
 * the first in list order wins.
 */
package app.smarthome

import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.ListItemDevice

/** The smart-home device with this id among the listed devices, or null. */
class GetSmartHomeDeviceByIdUseCase {
    operator fun invoke(id: String?, devices: List<ListItemDevice>): BshDevice? =
        devices.filterIsInstance<ListItemDevice.ListItemSmartHomeDevice>().firstOrNull { it.bshDevice.id == id }?.bshDevice
}
