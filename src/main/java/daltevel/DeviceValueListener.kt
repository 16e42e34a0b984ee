/*
 * Streams one device from the Realtime Database into a producer channel while recording its
 * property on the service. For each existing snapshot, the key is parsed as the device id and the
 * value is mapped to FirebaseSmartHomeDevice. A null mapping sends Failed. Otherwise the property
 * id is added to savedPropertyIds, the ids are persisted and Success is sent with the id set. A
 * missing snapshot sends nothing, and cancellation logs and sends Failed.
 */
package daltevel

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope
import logging.AppLogger
import app.result.Result

internal class DeviceValueListener(
    private val channel: ProducerScope<Result<FirebaseSmartHomeDevice>>,
    private val service: DalteVelServiceImpl,
    private val propertyId: String
) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        AppLogger.error(Exception("Firebase Value Event Listener Cancelled"))
        channel.trySend(
            Result.Failed(error.message)
        )
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.exists()) {
            AppLogger.info("Firebase Device Observed", "SmartHome")
            // A non-numeric key makes toInt throw inside this callback.
            val deviceId = snapshot.key?.toInt()
            snapshot.getValue(FirebaseSmartHomeDevice::class.java).also {
                when {
                    it == null -> {
                        channel.trySend(
                            Result.Failed("NULL data")
                        )
                    }
                    else -> {
                        if (!service.savedPropertyIds.contains(propertyId)) {
                            service.savedPropertyIds.add(propertyId)
                        }
                        // Persisting happens only on the success path, unlike in the callback
                        // listener.
                        service.savePropertyIds()
                        channel.trySend(
                            Result.Success(
                                it.copy(id = deviceId.toString())
                            )
                        )
                    }
                }
            }
        }
    }
}
