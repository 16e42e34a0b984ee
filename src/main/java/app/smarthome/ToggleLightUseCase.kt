/*
 * Toggles a smart light and waits for the device to confirm the change. invoke maps the current
 * status to its opposite and sends it through the device repository. It then observes the device
 * until a state different from the old status arrives, merged with the command's result, and gives
 * up after ten seconds. Every outcome is logged before it is returned.
 */
package app.smarthome

import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLogger
import app.repository.SmartHomeDeviceRepository
import app.result.Result
import daltevel.DalteVelService
import java.util.Locale

class ToggleLightUseCase(
    private val sdkRepository: DalteVelService,
    private val devicesRepository: SmartHomeDeviceRepository
) {
    suspend operator fun invoke(deviceId: String, deviceNum: Int?, status: String?): Result<FirebaseSmartHomeDevice> {
        // Uppercasing with Locale.ROOT lets "on" or "On" match ON. A null status or any other text
        // gives no target and leads to a failure. For example, "off" becomes ON.
        val cynefenSmartLightStatus = when (status?.uppercase(Locale.ROOT)) {
            CynefenSDKSmartHome.CynefenSmartLightStatus.ON.name -> {
                CynefenSDKSmartHome.CynefenSmartLightStatus.OFF
            }
            CynefenSDKSmartHome.CynefenSmartLightStatus.OFF.name -> {
                CynefenSDKSmartHome.CynefenSmartLightStatus.ON
            }
            else -> null
        }

        val result = if (cynefenSmartLightStatus != null) {
            val booleanResult = devicesRepository.setLightStatus(deviceId, cynefenSmartLightStatus)
            // A null command result ends with the same failure message as an unknown status.
            if (booleanResult != null) {
                // Wait for the device to report a state different from the previous one
                withTimeoutOrNull(10000L) {
                    // first() stops at the earliest item that passes the state filter, and a
                    // failed command result replaces that item. If nothing arrives within 10000
                    // ms, the timeout yields a TimeoutError failure. A null deviceNum is passed as
                    // the text "null".
                    LightResultMergeFlow(
                        LightStateFlow(sdkRepository.observeDevice(deviceNum.toString(), deviceId), status),
                        booleanResult
                    ).first()
                } ?: Result.Failed("TimeoutError")
            } else {
                Result.Failed("Light Value is null")
            }
        } else {
            Result.Failed("Light Value is null")
        }
        logResult(result)
        return result
    }

    /**
     * Failures go to the error log as a Throwable carrying the message. Successes go to the debug
     * log with the device value, tagged SmartHome.
     */
    fun logResult(result: Result<*>) {
        when (result) {
            is Result.Failed -> {
                Throwable("Failed API call on toggle light device - error: ${result.message}").let {
                    AppLogger.e(it)
                }
            }
            is Result.Success -> {
                AppLogger.d("Successful API call on lock-unlock smarthome device - response: ${result.value}", "SmartHome")
            }
        }
    }
}
