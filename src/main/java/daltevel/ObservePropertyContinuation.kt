package daltevel

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import app.result.Result

/**
 * Observes the list of devices associated with a property in the Firebase Realtime Database.
 *
 * This function sets up a real-time listener for the devices within a property,
 * monitors changes to the list of devices, and sends results
 * through a `ProducerScope`. When the channel closes, the listener is removed.
 *
 * @param propertyId The propertyId used for identification of the devices.
 * @param service The DalteVelServiceImpl that manages Firebase database interactions.
 */
suspend fun ProducerScope<Result<List<FirebaseSmartHomeDevice>>>.observeProperty(
    propertyId: String,
    service: DalteVelServiceImpl,
) {
    // Listens one level above a single device, so any change to any device under the property
    // re-delivers the whole list.
    val reference = service.database.getReference(
        "properties/$propertyId/devices"
    )
    val listener = DeviceListValueListener(
        channel = this
    )
    reference.addValueEventListener(listener)

    // The listener stays registered until the collector stops; removing it prevents sends into a
    // closed channel.
    awaitClose {
        reference.removeEventListener(listener)
    }
}
