/*
 * Keeps, in their original order, the home list devices whose id matches some recently used door's
 * doorId. Duplicates in the recent list add nothing.
 */
package com.cynefen.pass.viewmodels

import com.cynefen.pass.models.HomeScreenListDevice
import com.cynefen.pass.models.RecentlyUsedDoor

internal class RecentlyUsedDoorsFilter(
    private val devices: List<HomeScreenListDevice>,
    private val recentlyUsed: List<RecentlyUsedDoor>
) {
    fun filter(): List<HomeScreenListDevice> {
        return devices.filter { device ->
            recentlyUsed.any { device.id == it.doorId }
        }
    }
}
