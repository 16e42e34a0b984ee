package app.adapters

import android.view.View
import app.ui.home.DeviceActionListener
import com.cynefen.pass.models.HomeScreenListDevice

/**
 * Action button tap: calls c() on the holder, then reports the device as selected rather than
 * clicked.
 */
class DeviceRowClickListener(
    private val clickListener: DeviceActionListener,
    private val device: HomeScreenListDevice,
    private val holder: DeviceListAdapter.DeviceViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        with(holder) {
            c()
        }
        clickListener.onDeviceSelected(device)
    }
}
