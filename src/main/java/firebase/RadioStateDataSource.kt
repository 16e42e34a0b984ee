/*
 * Exposes the radio on/off states as flows, together with the broadcast receivers and a register
 * call for each radio.
 */
package firebase

import android.content.Context
import app.connectivity.BluetoothStateReceiver
import app.connectivity.LocationStateReceiver
import app.connectivity.NfcStateReceiver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The device's NFC, Bluetooth and location states and the receivers that keep them current. */
interface RadioStateDataSource {
    /**
     * nfcState and locationState are MutableStateFlow, so any holder can write them;
     * bluetoothState is read-only through this interface.
     */
    val nfcState: MutableStateFlow<Boolean>
    val bluetoothState: StateFlow<Boolean>
    /**
     * hasNfc is a plain value, not a flow like the three states.
     */
    val hasNfc: Boolean
    val locationState: MutableStateFlow<Boolean>

    fun getNfcReceiver(): NfcStateReceiver
    fun getBluetoothReceiver(): BluetoothStateReceiver
    fun getLocationReceiver(): LocationStateReceiver
    fun registerBluetoothReceiver(context: Context)
    fun registerLocationReceiver(context: Context)
    fun registerNfcReceiver(context: Context)
}
