package app.adapters

import android.view.View
import app.ui.home.DeviceActionListener
import com.cynefen.pass.models.HomeScreenListDevice

/**
 * Row tap: calls c() on the holder, reports the device as clicked, then calls e(false) on the
 * swipe layout.
 */
class DeviceItemClickListener(
    private val clickListener: DeviceActionListener,
    private val device: HomeScreenListDevice,
    private val holder: DeviceListAdapter.DeviceViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        with(holder) {
            c()
            with(binding) {
                clickListener.onDeviceClicked(device)
                // Runs after the click is reported.
                swipeLayout.e(false)
            }
        }
    }
}
