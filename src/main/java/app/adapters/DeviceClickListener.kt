/*
 * Click handler for one device row: on any click it calls the row holder's c, then reports that
 * device through the listener's onDeviceClick.
 */
package app.adapters

import android.view.View
import app.devices.DeviceActionListener
import com.cynefen.pass.models.HomeScreenListDevice

/** OnClick Listener for device menu adapter*/
class DeviceClickListener(
    private val clickListener: DeviceActionListener,
    private val device: HomeScreenListDevice,
    private val holder: HomeDeviceAdapter.DeviceViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.c()
        clickListener.onDeviceClick(device)
    }
}
