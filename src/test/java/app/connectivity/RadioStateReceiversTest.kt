/*
 * Checks that BluetoothStateReceiver recomputes enabledFlow on each state-change broadcast: an
 * enabled adapter gives true and one turning off gives false. The broadcasts carry no state extra;
 * only the shadow adapter's state changes between the two checks.
 */
package app.connectivity

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Bluetooth state the door warnings read follows the adapter's broadcasts; only a fully on adapter counts. */
@RunWith(RobolectricTestRunner::class)
class RadioStateReceiversTest {

    @Test
    fun bluetoothStateFollowsTheAdapter() {
        val app = RuntimeEnvironment.getApplication()
        val receiver = BluetoothStateReceiver(app)
        val adapter = shadowOf(receiver.adapter!!)
        adapter.setEnabled(true)
        receiver.onReceive(app, Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        assertEquals(true, receiver.enabledFlow.value)

        // STATE_TURNING_OFF is not fully on, so it already reads as false.
        adapter.setState(BluetoothAdapter.STATE_TURNING_OFF)
        receiver.onReceive(app, Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        assertEquals(false, receiver.enabledFlow.value)
    }
}
