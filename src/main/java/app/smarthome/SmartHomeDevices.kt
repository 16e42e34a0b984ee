/*
 * Returns the device of the first smart home list item whose ID string equals deviceId, or null if
 * none matches.
 */
package app.smarthome

import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.ListItemDevice

fun findBshDeviceById(deviceId: String, devicesList: List<ListItemDevice>): BshDevice? {
    return devicesList.filterIsInstance<ListItemDevice.ListItemSmartHomeDevice>()
        .map { it.bshDevice }
        .firstOrNull { it.id.toString() == deviceId }
}
