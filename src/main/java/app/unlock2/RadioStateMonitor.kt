/*
 * Exposes NFC, Bluetooth and Location enabled states as flows owned by three injected broadcast
 * receivers, and registers those receivers with a Context. Each register method first writes the
 * current enabled value of its adapter or manager into a state flow on that receiver, using false
 * when that object is null. It then subscribes the receiver to the matching system change
 * broadcast.
 */
package app.unlock2

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager
import android.nfc.NfcAdapter
import app.connectivity.BluetoothStateReceiver
import app.connectivity.LocationStateReceiver
import app.connectivity.NfcStateReceiver
import firebase.RadioStateDataSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Monitors NFC, Location, and Bluetooth states.
 */
class RadioStateMonitor(
	private val bluetoothReceiver: BluetoothStateReceiver,
	private val locationReceiver: LocationStateReceiver,
	private val nfcReceiver: NfcStateReceiver,
) : RadioStateDataSource {
	override val nfcState: MutableStateFlow<Boolean> = nfcReceiver.nfcEnabledState

	override val bluetoothState: StateFlow<Boolean> = bluetoothReceiver.enabledFlow

	/**
	 * True only when the NFC receiver holds a non-null adapter.
	 */
	override val hasNfc: Boolean
		get() = nfcReceiver.nfcAdapter != null

	override fun getNfcReceiver(): NfcStateReceiver = nfcReceiver

	override val locationState: MutableStateFlow<Boolean> = locationReceiver.locationState

	/**
	 * The state is written before registering because the system sends ACTION_STATE_CHANGED only
	 * when Bluetooth changes. Without this step the flow would keep its initial value until the
	 * user toggles Bluetooth.
	 */
	override fun registerBluetoothReceiver(context: Context) {
		bluetoothReceiver.enabledState.update {
			bluetoothReceiver.adapter?.isEnabled ?: false
		}
		context.registerReceiver(
			bluetoothReceiver,
			IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
		)
	}

	override fun getBluetoothReceiver(): BluetoothStateReceiver = bluetoothReceiver

	override fun getLocationReceiver(): LocationStateReceiver = locationReceiver

	/**
	 * MODE_CHANGED_ACTION fires only when the location mode changes, so the current value is read
	 * first.
	 */
	override fun registerLocationReceiver(context: Context) {
		locationReceiver.locationEnabledState.update {
			locationReceiver.locationManager?.isLocationEnabled ?: false
		}
		context.registerReceiver(
			locationReceiver,
			IntentFilter(LocationManager.MODE_CHANGED_ACTION),
		)
	}

	/**
	 * A device whose receiver has no NFC adapter is recorded as disabled, and the receiver is
	 * still registered.
	 */
	override fun registerNfcReceiver(context: Context) {
		nfcReceiver.nfcState.update {
			nfcReceiver.nfcAdapter?.isEnabled ?: false
		}
		context.registerReceiver(
			nfcReceiver,
			IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED),
		)
	}
}
