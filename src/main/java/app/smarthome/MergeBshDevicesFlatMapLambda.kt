package app.smarthome

import com.cynefen.pass.models.BshDevice
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onStart

class MergeBshDevicesFlatMapLambda(
    private val useCase: MergeSmartHomeApiDevicesWithFirebaseUseCase
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<BshDevice>>,
        devices: List<BshDevice>
    ) {
            // Dedupes by the whole property value, so devices sharing a property list open one
            // observer.
            val uniqueDevices = devices.distinctBy { it.property }

            // One property ID per distinct property, taken from its first entry
            val propertyIds = uniqueDevices.mapNotNull { it.property?.firstOrNull()?.toString() }.distinct()

            // Shared Firebase flow for each property ID
            val firebaseFlows = propertyIds.map { propertyId ->
                useCase.firebaseService.observeProperty(propertyId)
            }.toTypedArray()

            // The API list is emitted first so the UI has data before any Firebase snapshot
            // arrives.
            collector.emitAll(
                MergedBshDevicesFlow(
                    flows = firebaseFlows,
                    useCase = useCase,
                    devices = devices
                ).onStart { emit(devices) } // Emit the original API devices immediately
            )
    }
}
