package app.adapters

import android.view.MotionEvent
import android.view.View
import app.ui.home.DeviceActionListener
import com.cynefen.pass.models.HomeScreenListDevice

/**
 * Reports the device for editing on every touch event, not just the first.
 */
class DeviceTouchListener2(
    private val clickListener: DeviceActionListener,
    private val device: HomeScreenListDevice,
    private val holder: DeviceListAdapter.DeviceViewHolder
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        with(holder) {
            absoluteAdapterPosition
            clickListener.onEditClick(device)
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run.
        return false
    }
}
