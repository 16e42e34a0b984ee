// Stand-in for the native BLE engine behind CynefenBLE (not in the tree): knows the stand-in reader's GATT table, queues the messages of one transaction (write the credential, read the status, then success or failure) and turns the reader's answers into the next message.
package com.cynefen.sdk.ble

import com.cynefen.sdk.ble.enums.CharacteristicType
import com.cynefen.sdk.ble.enums.OperationType
import com.cynefen.sdk.ble.models.BleManagerData
import com.cynefen.sdk.ble.models.Stlv
import com.cynefen.stubs.ble.StandInReader
import com.google.gson.Gson

object CynefenBLE {
    private val gson = Gson()
    private val queue = ArrayDeque<String>()
    private var serviceUuid: String? = null

    private val service get() = StandInReader.SERVICE.toString()
    private val credentialCharacteristic get() = StandInReader.CREDENTIAL_CHARACTERISTIC.toString()
    private val statusCharacteristic get() = StandInReader.STATUS_CHARACTERISTIC.toString()

    /** JSON list of the service UUIDs readers advertise. */
    @JvmStatic
    fun getAdvertismentServiceUuids(): String = gson.toJson(listOf(service))

    /** JSON map service UUID -> characteristic UUID -> listen flag. */
    @JvmStatic
    fun getBleServiceUuids(): String = gson.toJson(
        mapOf(service to mapOf(credentialCharacteristic to CharacteristicType.DONT_LISTEN, statusCharacteristic to CharacteristicType.DONT_LISTEN))
    )

    /** Starts a transaction with a reader of [serviceUuid]; false for a service the engine does not know or no credential. */
    @JvmStatic
    @Synchronized
    fun startTransaction(serviceUuid: String?, jsonCredentials: String?): Boolean {
        if (!service.equals(serviceUuid, ignoreCase = true) || jsonCredentials.isNullOrEmpty()) return false
        this.serviceUuid = service
        queue.clear()
        queue.addLast(message(OperationType.WRITE, credentialCharacteristic, jsonCredentials.toByteArray(), null))
        queue.addLast(message(OperationType.READ, statusCharacteristic, null, null))
        return true
    }

    /** A value from the reader (or an acknowledgement when [characteristicUuid] is empty). */
    @JvmStatic
    @Synchronized
    fun provideResponse(value: ByteArray?, serviceUuid: String?, characteristicUuid: String?) {
        if (this.serviceUuid == null || !statusCharacteristic.equals(characteristicUuid, ignoreCase = true)) return
        when (value?.firstOrNull()) {
            StandInReader.GRANTED -> queue.addLast(message(OperationType.SUCCESS, statusCharacteristic, null, null))
            StandInReader.DENIED -> queue.addLast(message(OperationType.FAILED, statusCharacteristic, null, "Access denied by the reader"))
            else -> queue.addLast(message(OperationType.FAILED, statusCharacteristic, null, null))
        }
    }

    @JvmStatic
    @Synchronized
    fun hasNextMessage(): Boolean = queue.isNotEmpty()

    @JvmStatic
    @Synchronized
    fun getNextMessage(): String? = queue.removeFirstOrNull()

    @JvmStatic
    @Synchronized
    fun endTransaction() {
        serviceUuid = null
        queue.clear()
    }

    private fun message(type: OperationType, characteristic: String, bytes: ByteArray?, error: String?): String {
        val stlv = Stlv()
        stlv.transmitBytes = bytes
        stlv.bleManagerData = BleManagerData(service, characteristic, type, null, error)
        return gson.toJson(stlv)
    }
}
