// Stand-in for the SDK's modified BLESSED copy (not in the tree): scans the stand-in readers in range (StandInReader.inRange) and connects to them; callbacks on the given handler.
package com.cynefen.sdk.ble.core

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import android.os.SystemClock
import com.cynefen.stubs.ble.StandInReader
import java.util.UUID

/**
 * The context is never read, unlike in BLESSED, where the manager uses it to reach the system
 * Bluetooth service; peripherals are found only in StandInReader.inRange, not by a radio scan.
 */
class BluetoothCentralManager(
    private val context: Context,
    private val callback: BluetoothCentralManagerCallback,
    private val handler: Handler
) {
    private val peripherals = HashMap<String, BluetoothPeripheral>()
    private var scanning = false
    private var filter: Set<UUID>? = null
    private var connected: BluetoothPeripheral? = null
    private val scanRunnable = Runnable { scanRound() }

    fun scanForPeripherals() = startScan(null)

    fun scanForPeripheralsWithServices(serviceUuids: Array<UUID>) = startScan(serviceUuids.toSet())

    private fun startScan(filter: Set<UUID>?) {
        this.filter = filter
        scanning = true
        handler.post(scanRunnable)
    }

    /** One round of advertisements from every reader in range, repeated every 100 ms until stopScan. */
    private fun scanRound() {
        if (!scanning) return
        for (reader in StandInReader.inRange()) {
            if (!scanning) return
            if (filter != null && reader.serviceUuid !in filter!!) continue
            val peripheral = peripherals.getOrPut(reader.address) { BluetoothPeripheral(reader, handler) }
            callback.onDiscoveredPeripheral(peripheral, scanResult(reader))
        }
        handler.postDelayed(scanRunnable, 100)
    }

    fun stopScan() {
        scanning = false
        handler.removeCallbacks(scanRunnable)
    }

    fun getConnectedPeripheral(): BluetoothPeripheral? = connected

    fun connectPeripheral(peripheral: BluetoothPeripheral, peripheralCallback: BluetoothPeripheralCallback) {
        handler.post {
            // An out-of-range reader fails at once with a fixed status, instead of after a radio
            // timeout as on a real device.
            if (!peripheral.reader.isInRange()) {
                callback.onConnectionFailed(peripheral, HciStatus.CONNECTION_FAILED_ESTABLISHMENT)
                return@post
            }
            peripheral.connect(peripheralCallback)
            connected = peripheral
            callback.onConnectedPeripheral(peripheral)
            peripheral.discoverServices()
        }
    }

    private fun scanResult(reader: StandInReader): ScanResult {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(reader.address)
        val parse = ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java)
        val record = parse.invoke(null, reader.advertisement()) as ScanRecord
        return ScanResult(device, record, reader.rssi, SystemClock.elapsedRealtimeNanos())
    }
}
