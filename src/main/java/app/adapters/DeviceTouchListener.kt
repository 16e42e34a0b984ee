package app.adapters

import android.view.MotionEvent
import android.view.View
import app.devices.DeviceActionListener
import com.cynefen.pass.models.HomeScreenListDevice

/** Forwards touches on a device to the listener without consuming the event */
class DeviceTouchListener(
    private val clickListener: DeviceActionListener,
    private val device: HomeScreenListDevice,
    private val holder: HomeDeviceAdapter.DeviceViewHolder
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        holder.c()
        if (event?.actionMasked == MotionEvent.ACTION_UP) {
            clickListener.onDeviceClick(device)
        }
        // Returning false leaves the event unconsumed, so click handling still runs, and this
        // reports the device only when the touch is released.
        return false
    }
}
