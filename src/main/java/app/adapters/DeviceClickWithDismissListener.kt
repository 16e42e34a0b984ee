/*
 * Click handler for a device row's menu entry: it calls the holder's c, reports the device through
 * onDeviceClickAndDismiss, and then closes that row's overflow menu.
 */
package app.adapters

import android.view.View
import app.devices.DeviceActionListener
import com.cynefen.pass.models.HomeScreenListDevice

/** OnClick Listener for dismissing device menu on click*/
class DeviceClickWithDismissListener(
    private val clickListener: DeviceActionListener,
    private val device: HomeScreenListDevice,
    private val holder: HomeDeviceAdapter.DeviceViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.c()
        clickListener.onDeviceClickAndDismiss(device)
        holder.binding.overflowMenu.setMenuOpen(false)
    }
}
