// Stand-in for the SDK's modified BLESSED copy (not in the tree): a connection to one stand-in reader, callbacks on the manager's handler.
package com.cynefen.sdk.ble.core

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.os.Handler
import com.cynefen.stubs.ble.StandInReader
import java.util.UUID

class BluetoothPeripheral internal constructor(internal val reader: StandInReader, private val handler: Handler) {
    private var callback: BluetoothPeripheralCallback? = null
    private val notifying = mutableSetOf<UUID>()
    internal var connected = false
    var mtu = 23
        private set

    /** The fork's extra fields: the service id the reader was matched by and the credential JSON for the engine. */
    var serviceUuid: String? = null
    var jsonCredentials: String? = null

    val name: String get() = reader.name
    val address: String get() = reader.address

    internal fun connect(callback: BluetoothPeripheralCallback) {
        this.callback = callback
        connected = true
    }

    internal fun discoverServices() = handler.post { if (connected) callback?.onServicesDiscovered(this) }

    /**
     * The MTU changes at once and no onMtuChanged follows; BLESSED queues the request and updates
     * the MTU only when the device answers.
     */
    fun requestMtu(mtu: Int): Boolean {
        this.mtu = minOf(mtu, 517)
        return connected
    }

    fun requestConnectionPriority(priority: ConnectionPriority): Boolean = connected

    fun getService(uuid: UUID): BluetoothGattService? = reader.gattServices.firstOrNull { it.uuid == uuid }

    fun isNotifying(characteristic: BluetoothGattCharacteristic): Boolean = characteristic.uuid in notifying

    fun setNotify(characteristic: BluetoothGattCharacteristic, enable: Boolean): Boolean {
        if (!connected) return false
        if (enable) notifying.add(characteristic.uuid) else notifying.remove(characteristic.uuid)
        handler.post { callback?.onNotificationStateUpdate(this, characteristic, GattStatus.SUCCESS) }
        return true
    }

    fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        if (!connected) return false
        handler.post {
            if (!connected) return@post
            val value = reader.read(characteristic.uuid)
            callback?.onCharacteristicUpdate(this, value ?: ByteArray(0), characteristic,
                if (value == null) GattStatus.READ_NOT_PERMITTED else GattStatus.SUCCESS)
        }
        return true
    }

    fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: WriteType): Boolean {
        if (!connected) return false
        val copy = value.copyOf()
        handler.post {
            if (!connected) return@post
            val ok = reader.write(characteristic.uuid, copy)
            if (writeType == WriteType.WITH_RESPONSE) {
                callback?.onCharacteristicWrite(this, copy, characteristic, if (ok) GattStatus.SUCCESS else GattStatus.WRITE_NOT_PERMITTED)
            }
        }
        return true
    }

    fun cancelConnection() {
        connected = false
        notifying.clear()
        reader.disconnected()
    }
}
