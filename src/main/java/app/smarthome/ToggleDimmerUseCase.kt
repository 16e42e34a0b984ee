/*
 * Turns a dimmer light on or off from a numeric string, then waits for Firebase to report the
 * change. The level is parsed and mapped to a power status, which is sent through the device
 * repository. The device's Firebase stream, wrapped in FirebaseDeviceStateFlow, is then awaited up
 * to ten seconds for its first item. A failed power call turns that item into Failed, and no item
 * in time gives TimeoutError. Every outcome except a non-numeric level is logged.
 */
package app.smarthome

import app.repository.SmartHomeDeviceRepository
import app.result.Result
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLogger
import daltevel.DalteVelService
import daltevel.DalteVelServiceImpl

class ToggleDimmerUseCase(
    smartHomeRepository: DalteVelServiceImpl,
    private val deviceRepository: SmartHomeDeviceRepository
) {
    private val smartHomeRepository: DalteVelService = smartHomeRepository

    suspend fun toggleDimmer(
        passId: String,
        smartHomeId: Int?,
        targetState: String
    ): Result<FirebaseSmartHomeDevice> {
        // Non-numeric input such as "abc" returns here, before any call or logging.
        val intValue = targetState.toIntOrNull()
            ?: return Result.Failed("Number format error on dimmer status")
        // Device light API definition
        //    Control light power
        //    {0} is on, {100} is off
        val lightStatus =  when {
            // Traced: 0 gives ON, 40 or -5 give OFF, and 101 gives null.
            intValue == 0 -> CynefenSDKSmartHome.CynefenSmartLightStatus.ON
            intValue <= 100 -> CynefenSDKSmartHome.CynefenSmartLightStatus.OFF
            else -> null
        }
        // run executes only for a non-null status, so a level above 100 skips the API and ends as
        // "Light Value is null".
        val apiResult = lightStatus?.run {
            deviceRepository.setLightPower(passId, this)
        }
        val result: Result<FirebaseSmartHomeDevice> = if (apiResult != null) {
            // wait for the device state reported by Firebase
            withTimeoutOrNull(10000L) {
                // Success items whose state equals the original targetState string, ignoring case,
                // are dropped, while Failed items pass through. So with a target of "0", the first
                // report of any other state ends the wait.
                FirebaseDeviceStateFlow(
                    upstream = smartHomeRepository.observeDevice(smartHomeId.toString(), passId),
                    targetState = targetState
                ).map { deviceResult ->
                    when (apiResult) {
                        is Result.Failed -> Result.Failed<FirebaseSmartHomeDevice>(apiResult.message)
                        is Result.Success -> deviceResult
                    }
                }.first()
            } ?: Result.Failed("TimeoutError")
        } else {
            Result.Failed("Light Value is null")
        }
        // Logged only once the result is settled, so timeouts and null statuses are recorded too.
        result.logResult()
        return result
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
                AppLogger.info(logTag = "SmartHome"){
                    "Successful API call on lock-unlock smarthome device - response: $value"
                }
            }
        }
    }
}
