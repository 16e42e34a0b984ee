/*
 * Forwards a device read from the Realtime Database to a callback. When the snapshot exists, its
 * key is parsed as the device id, the value is mapped to FirebaseSmartHomeDevice, the property id
 * is recorded on the service and the lists are persisted, then the callback gets the device with
 * that id, or null. Missing snapshots and cancellations never reach the callback.
 */
package daltevel

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import logging.AppLogger

internal class DeviceCallbackListener(
    private val service: DalteVelServiceImpl,
    private val callback: (FirebaseSmartHomeDevice?) -> Unit,
    private val propertyId: String
) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        AppLogger.error(Exception("Firebase Value Event Listener Cancelled"))
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.exists()) {
            AppLogger.info("Firebase Device Observed", "SmartHome")
            // A non-numeric key makes toInt throw inside this callback.
            val deviceId = snapshot.key?.toInt()
            snapshot.getValue(FirebaseSmartHomeDevice::class.java).also {
                if (it != null) {
                    // The property id is also kept in propertyIds, unlike the value listener, which
                    // only records it in savedPropertyIds.
                    if (!service.propertyIds.contains(propertyId)) {
                        service.propertyIds.add(propertyId)
                    }

                    if (!service.savedPropertyIds.contains(propertyId)) {
                        service.savedPropertyIds.add(propertyId)
                    }
                }
                // Runs even when mapping yields null, so the lists are persisted before every
                // callback.
                service.savePropertyIds()
                callback(it?.copy(id = deviceId.toString()))
            }
        }
    }
}
