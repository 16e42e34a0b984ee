package app.adapters

import android.view.View
import app.ui.home.DeviceActionListener
import com.cynefen.pass.models.HomeScreenListDevice

/**
 * Row tap: reads the holder's position, reports the device as clicked, then closes the swipe
 * layout.
 */
class DeviceItemClickListener(
    private val clickListener: DeviceActionListener,
    private val device: HomeScreenListDevice,
    private val holder: DeviceListAdapter.DeviceViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        with(holder) {
            absoluteAdapterPosition
            with(binding) {
                clickListener.onDeviceClick(device)
                // Runs after the click is reported.
                swipeLayout.close(false)
            }
        }
    }
}
