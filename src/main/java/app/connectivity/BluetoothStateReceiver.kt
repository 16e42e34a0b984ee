package app.connectivity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Broadcast receiver for Bluetooth state.
 * This exposes the enabled state as a read-only flow.
 */
class BluetoothStateReceiver(context: Context) : BroadcastReceiver() {
    /**
     * Before Android S the adapter comes from the deprecated static getter; from S on it comes
     * from BluetoothManager. Either path may yield null on devices without Bluetooth.
     */
    val adapter =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(Context.BLUETOOTH_SERVICE).let {
                (it as? BluetoothManager)?.adapter
            }
        } else {
            @Suppress("DEPRECATION")
            BluetoothAdapter.getDefaultAdapter()
        }

    /**
     * Seeded once at construction; stays false when no adapter exists, until a broadcast arrives.
     */
    val enabledState =
        MutableStateFlow(
            adapter?.isEnabled ?: false,
        )

    val enabledFlow = enabledState.asStateFlow()

    override fun onReceive(
        context: Context?,
        intent: Intent,
    ) {
        // Replace the value atomically, retrying if it changed in between.
        do {
            // The new value reads adapter state, so only STATE_ON counts as enabled; turning-on
            // and turning-off states count as disabled.
            val current = enabledState.value
        } while (!enabledState.compareAndSet(current, adapter?.state == BluetoothAdapter.STATE_ON))
    }
}
