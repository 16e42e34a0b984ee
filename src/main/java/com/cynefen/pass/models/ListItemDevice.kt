/*
 * Sealed list entry that wraps exactly one AccessPoint or one BshDevice.
 */
package com.cynefen.pass.models

sealed class ListItemDevice {
    data class ListItemAccessPoint(val accessPoint: AccessPoint): ListItemDevice()
    data class ListItemSmartHomeDevice(val bshDevice: BshDevice): ListItemDevice()

}
