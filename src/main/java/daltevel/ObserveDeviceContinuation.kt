package daltevel

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import app.result.Result

/**
 * Observes property device updates from the Firebase Realtime Database.
 *
 * This function sets up a real-time listener for a specific device within a property,
 * monitors changes to the device's data and state, and sends results
 * through a `ProducerScope`. When the channel closes, the listener is removed.
 *
 * @param propertyId The propertyId used for identification of the device.
 * @param deviceId The unique identifier of the device to observe.
 * @param service The DalteVelServiceImpl that manages Firebase database interactions.
 */
suspend fun ProducerScope<Result<FirebaseSmartHomeDevice>>.observeDevice(
    propertyId: String,
    deviceId: String,
    service: DalteVelServiceImpl,
) {
    // The path nests the device under its property, so one listener sees only that device's
    // subtree and its changes.
    val reference = service.database.getReference(
        "properties/$propertyId/devices/$deviceId"
    )
    val listener = DeviceValueListener(
        channel = this,
        service = service,
        propertyId = propertyId
    )
    reference.addValueEventListener(listener)

    // Suspends until the flow's collector cancels or the channel closes; removing the listener
    // here stops further callbacks into a closed channel.
    awaitClose {
        reference.removeEventListener(listener)
    }
}
