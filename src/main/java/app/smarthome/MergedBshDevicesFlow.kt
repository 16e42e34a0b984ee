/*
 * Merges a fixed list of API devices with live Firebase device lists and re-emits whenever any
 * Firebase flow emits. Each flow's latest result is merged separately against the full API list,
 * and the per-flow outputs are concatenated into one list.
 */
package app.smarthome

import app.result.Result
import com.cynefen.pass.models.BshDevice
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

internal class MergedBshDevicesFlow(
    private val flows: Array<out Flow<Result<List<FirebaseSmartHomeDevice>>>>,
    private val useCase: MergeSmartHomeApiDevicesWithFirebaseUseCase,
    private val devices: List<BshDevice>
) : Flow<List<BshDevice>> {
    override suspend fun collect(collector: FlowCollector<List<BshDevice>>) {
        combine(*flows) { firebaseDevices ->
            firebaseDevices.map { firebaseResult ->
                val mergedDevices = devices.toMutableList()
                // A failed result gives an empty map, so every API device is dropped and that flow
                // contributes nothing.
                val unusedFirebaseDevicesById = when (firebaseResult) {
                    is Result.Success -> {
                        firebaseResult.value.associateByTo(HashMap()) { it.id }
                    }
                    is Result.Failed -> HashMap()
                }
                mergedDevices.listIterator().run {
                    while (hasNext()) {
                        val currentBshDevice = next()
                        // Removing the match both finds it and marks it used, so a later API
                        // device with the same ID finds nothing and is dropped. For example, API
                        // [A, B] with Firebase [B', C] gives [B updated from B', C mapped].
                        unusedFirebaseDevicesById.remove(currentBshDevice.id)?.let { deviceToUse ->
                            set(currentBshDevice.updateFirebaseDataToAPI(deviceToUse))
                        } ?: run {
                            remove()
                        }
                    }
                }
                mergedDevices.addAll(unusedFirebaseDevicesById.values.map { it.mapToBshDevice() })
                mergedDevices.toList()
            }.flatten() // Combine the lists into a single list
        }.collect(collector)
    }
}
