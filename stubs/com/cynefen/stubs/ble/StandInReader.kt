// Stand-in for a BLE door reader (a device): advertises its service and reader id, takes a credential on one characteristic, answers granted/denied on another, and unlocks only for credentials it was given.
package com.cynefen.stubs.ble

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.google.gson.JsonParser
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

class StandInReader(
    val name: String,
    val address: String,
    /** Reader id (hex) as the OnAir access point's bluetoothReader.readerUid holds it. */
    val readerUid: String,
    @Volatile var rssi: Int = -60,
    val serviceUuid: UUID = SERVICE
) {
    private data class Grant(val userId: String, val credential: String)

    private val grants = HashMap<String, Grant>()
    private var lastResult: Byte? = null

    /** Door ids this reader has opened, in order. */
    val unlocked: MutableList<String> = mutableListOf()

    val gattServices: List<BluetoothGattService> by lazy {
        val service = BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(BluetoothGattCharacteristic(CREDENTIAL_CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
        service.addCharacteristic(BluetoothGattCharacteristic(STATUS_CHARACTERISTIC,
            BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ))
        listOf(service)
    }

    /** Lets this reader open [doorId] for [userId] presenting [credential]. */
    @Synchronized
    fun grant(doorId: String, userId: String, credential: String): StandInReader {
        grants[doorId] = Grant(userId, credential)
        return this
    }

    /** A credential write: JSON {userId, doorId, bleCredentials, timeframe}. */
    @Synchronized
    internal fun write(characteristic: UUID, value: ByteArray): Boolean {
        if (characteristic != CREDENTIAL_CHARACTERISTIC) return false
        val body = runCatching { JsonParser.parseString(String(value)).asJsonObject }.getOrNull()
        val doorId = body?.get("doorId")?.takeUnless { it.isJsonNull }?.asString
        val grant = doorId?.let { grants[it] }
        val ok = grant != null &&
            grant.userId == body.get("userId")?.takeUnless { it.isJsonNull }?.asString &&
            grant.credential == body.get("bleCredentials")?.takeUnless { it.isJsonNull }?.asString
        if (ok) unlocked.add(doorId!!)
        lastResult = if (ok) GRANTED else DENIED
        return true
    }

    /** The status read: the result of the last credential written on this connection. */
    @Synchronized
    internal fun read(characteristic: UUID): ByteArray? {
        if (characteristic != STATUS_CHARACTERISTIC) return null
        val result = lastResult ?: return byteArrayOf(NONE)
        return byteArrayOf(result)
    }

    @Synchronized
    internal fun disconnected() {
        lastResult = null
    }

    fun isInRange(): Boolean = this in inRange

    /** Advertisement: flags, the 128-bit service UUID, and service data holding the reader id. */
    internal fun advertisement(): ByteArray {
        val id = readerUid.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val uuid = littleEndian(serviceUuid)
        val buffer = ByteBuffer.allocate(3 + 18 + 18 + id.size)
        buffer.put(byteArrayOf(2, 0x01, 0x06))
        buffer.put(17).put(0x07).put(uuid)
        buffer.put((17 + id.size).toByte()).put(0x21).put(uuid).put(id)
        return buffer.array()
    }

    private fun littleEndian(uuid: UUID): ByteArray {
        val b = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
        b.putLong(uuid.leastSignificantBits).putLong(uuid.mostSignificantBits)
        return b.array()
    }

    companion object {
        /** The reader family's GATT layout (the engine stand-in knows the same table). */
        @JvmField val SERVICE: UUID = UUID.fromString("0000c0de-0000-1000-8000-00805f9b34fb")
        @JvmField val CREDENTIAL_CHARACTERISTIC: UUID = UUID.fromString("0000c0d1-0000-1000-8000-00805f9b34fb")
        @JvmField val STATUS_CHARACTERISTIC: UUID = UUID.fromString("0000c0d2-0000-1000-8000-00805f9b34fb")
        const val GRANTED: Byte = 1
        const val DENIED: Byte = 0
        const val NONE: Byte = -1

        private val inRange = java.util.concurrent.CopyOnWriteArrayList<StandInReader>()

        /** Puts a reader within radio range of the phone. */
        @JvmStatic fun place(reader: StandInReader): StandInReader = reader.also { inRange.add(it) }

        @JvmStatic fun inRange(): List<StandInReader> = inRange.toList()

        @JvmStatic fun clear() = inRange.clear()
    }
}
