/*
 * Sets a dimmer's light level through the device repository, then waits up to ten seconds on the
 * device's Firebase stream, wrapped with the target level, and returns its first item. The API
 * result only counts once that stream emits: if the call failed, the first item becomes Failed
 * with the call's message. Levels outside 0–100 are refused before any call. Every other outcome
 * is logged.
 */
package app.smarthome

import app.repository.SmartHomeDeviceRepository
import app.result.Result
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLogger
import daltevel.DalteVelService
import daltevel.DalteVelServiceImpl

class AdjustDimmerUseCase(
    smartHomeRepository: DalteVelServiceImpl,
    private val deviceRepository: SmartHomeDeviceRepository
) {
    private val smartHomeRepository: DalteVelService = smartHomeRepository

    suspend fun adjustDimmer(
        passId: String,
        smartHomeId: Int?,
        targetState: Int
    ): Result<FirebaseSmartHomeDevice> {
        // Device light API definition
        // Set light level (percentage 0-100)
        return when (targetState < 0 || targetState > 100) {
            // For example, 50 reaches this branch, while -1 or 101 go to the refusal without
            // calling the API.
            false -> {
                val apiResult = deviceRepository.setLightLevel(passId, targetState)
                // wait for the device state reported by Firebase
                val result: Result<FirebaseSmartHomeDevice> = withTimeoutOrNull(10000L) {
                    // smartHomeId.toString() turns a null id into the text "null", which is then
                    // passed as the device id.
                    FilteredDeviceFlow(
                        upstream = smartHomeRepository.observeDevice(
                            smartHomeId.toString(),
                            passId
                        ),
                        deviceState = targetState.toString()
                    ).map { deviceResult ->
                        when (apiResult) {
                            is Result.Failed -> Result.Failed<FirebaseSmartHomeDevice>(apiResult.message)
                            is Result.Success -> deviceResult
                        }
                    }.first()
                } ?: Result.Failed("TimeoutError")
                // Successes are logged as info, and API failures and timeouts as errors.
                result.logResult()
                result
            }
            true ->
                Result.Failed("Invalid interval on dimmer value")
        }
    }

    private fun Result<*>.logResult() {
        when (this) {
            is Result.Failed -> {
                AppLogger.error {
                    val failResponse = message
                    Throwable("Failed API call on toggle light device - error: $failResponse")
                }
            }
            is Result.Success -> {
                AppLogger.info {
                    "Successful API call on lock-unlock smarthome device - response: $value"
                }
            }
        }
    }
}
