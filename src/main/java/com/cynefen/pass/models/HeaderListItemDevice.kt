/*
 * Sealed type so one list can mix section header titles with device rows.
 */
package com.cynefen.pass.models

sealed class HeaderListItemDevice {
    data class Device(val device: HomeScreenListDevice) : HeaderListItemDevice()
    data class HeaderItem(val title: String) : HeaderListItemDevice()
}
