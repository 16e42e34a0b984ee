package domain.homescreen

import com.cynefen.pass.models.HomeScreenListDevice
import device.DeviceType

/**
 * Gives the home screen devices grouped by their site, as the site filter groups them: a door
 * under its site id, a smart-home device under "smartHome".
 */
internal class DevicesGroupedBySite {
    operator fun invoke(devices: List<HomeScreenListDevice>): Map<String?, List<HomeScreenListDevice>> =
        devices.groupBy {
            when (it.type) {
                DeviceType.ACCESS_POINT, DeviceType.AP_EVENT, DeviceType.GATEWAY -> it.siteId
                else -> "smartHome"
            }
        }
}
