package com.cynefen.sdk.ble

import android.os.CancellationSignal
import com.cynefen.sdk.ble.models.CynefenBLECredential
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.interfaces.IOnRequestExternalCredentials
import com.google.gson.Gson
import java.util.UUID

/**
 * One BLE unlock: the base holds the scan, connection and message pump; this starts it.
 */
class CynefenBLEService(
    cynefenBLECredentials: List<CynefenBLECredential>,
    listener: IOnCommunicateWithAccessPointListener,
    externalCredentialsListener: IOnRequestExternalCredentials
) : CynefenBLEServiceBase(cynefenBLECredentials, listener, externalCredentialsListener) {

    /**
     * Checks permissions and adapter, arms the timeout, then scans; results reach the listener
     * given at construction (the one passed here is the same). Wavelynx readers advertise a known
     * service UUID, so the scan is filtered by those; other readers (Allegion) are told by their
     * manufacturer data, so the scan takes everything.
     */
    fun unlockDoor(isWavelynx: Boolean, cancellationSignal: CancellationSignal?, listener: IOnCommunicateWithAccessPointListener) {
        if (!arePermissionsGranted()) return
        addTimeout(cancellationSignal)
        if (isWavelynx) {
            val uuids = Gson().fromJson(CynefenBLE.getAdvertismentServiceUuids(), Array<String>::class.java)
            bleConnectionManager.scanForPeripheralsWithServices(uuids.map { UUID.fromString(it) }.toTypedArray())
        } else {
            bleConnectionManager.scanForPeripherals()
        }
    }
}
