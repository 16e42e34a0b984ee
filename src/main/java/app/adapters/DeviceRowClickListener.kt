package app.adapters

import android.view.View
import app.ui.home.DeviceActionListener
import com.cynefen.pass.models.HomeScreenListDevice

/**
 * Action button tap: reads the holder's position, then reports the device for editing rather than
 * clicked.
 */
class DeviceRowClickListener(
    private val clickListener: DeviceActionListener,
    private val device: HomeScreenListDevice,
    private val holder: DeviceListAdapter.DeviceViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        with(holder) {
            absoluteAdapterPosition
        }
        clickListener.onEditClick(device)
    }
}
