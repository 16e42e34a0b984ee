/*
 * Both callbacks receive the row's device model; the implementing screen decides what each one
 * does.
 */
package app.ui.home

import com.cynefen.pass.models.HomeScreenListDevice

/**
 * What a row of a device list (DeviceListAdapter) reports to its screen: a tap on the row, and the
 * edit action of its swipe menu.
 */
interface DeviceActionListener {
    fun onDeviceClick(device: HomeScreenListDevice)

    fun onEditClick(device: HomeScreenListDevice)
}
