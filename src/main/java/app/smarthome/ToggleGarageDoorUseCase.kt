/*
 * Asks the repository to flip a garage door between SECURED and UNSECURED, then waits for the
 * device to report back. invoke maps the current status to its opposite and sends the command. It
 * then watches the device through observeDevice, wrapped in GarageDoorStateFlow and
 * GarageDoorResultMergeFlow, for up to ten seconds and returns the first value they emit. Every
 * outcome, including the timeout and invalid-status failures, goes to reportResult before it is
 * returned.
 */
package app.smarthome

import app.repository.SmartHomeDeviceRepository
import app.result.Result
import com.cynefen.pass.models.FirebaseSmartHomeDevice
import com.cynefen.sdk.smarthome.model.MessageResponse
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import logging.AppLogger
import daltevel.DalteVelServiceImpl
import java.util.Locale

class ToggleGarageDoorUseCase(
    private val smartHomeRepository: DalteVelServiceImpl,
    private val deviceRepository: SmartHomeDeviceRepository
) {

    suspend operator fun invoke(
        deviceId: String,
        doorId: Int?,
        doorStatus: String?
    ): Result<FirebaseSmartHomeDevice> {
        if (doorStatus != null) {
            // Upper-casing with Locale.ROOT makes the match case-insensitive regardless of the
            // device locale, so "secured" maps to UNSECURED. Any other text leaves status null and
            // falls through to the failure below.
            val upstream1: String = doorStatus.uppercase(Locale.ROOT)
            // Request the opposite of the door's current state.
            val status: CynefenSDKSmartHome.CynefenSmartGarageDoorStatus? = when (upstream1) {
                CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.SECURED.name -> CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.UNSECURED
                CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.UNSECURED.name -> CynefenSDKSmartHome.CynefenSmartGarageDoorStatus.SECURED
                else -> null
            }

            if (status != null) {
                val garageDoorResult: Result<MessageResponse>? =
                    deviceRepository.setGarageDoor(deviceId, status)
                println(garageDoorResult)
                // The ten-second limit covers only the wait for the device, not the setGarageDoor
                // call above. A null garageDoorResult makes the block return null, which is then
                // reported as the same "TimeoutError" failure as a real timeout.
                val result: Result<FirebaseSmartHomeDevice>? =
                    withTimeoutOrNull<Result<FirebaseSmartHomeDevice>?>(10000L) { garageDoorResult?.let { it ->
                            val flow: Flow<Result<FirebaseSmartHomeDevice>> =
                                smartHomeRepository.observeDevice(doorId.toString(), deviceId)

                            val mergedFlow: GarageDoorResultMergeFlow =
                                GarageDoorResultMergeFlow(
                                    upstream = GarageDoorStateFlow(
                                        upstream = flow,
                                        state = doorStatus
                                    ), otherResult = it
                                )
                            // first() takes the earliest value passing the filter, which ends the
                            // observeDevice collection.
                            mergedFlow.first()
                        }
                    }
                val result1: Result<FirebaseSmartHomeDevice> =
                    result ?: Result.Failed<FirebaseSmartHomeDevice>("TimeoutError")
                reportResult(result1)
                return result1
            }
        }

        val result2: Result<FirebaseSmartHomeDevice> =
            Result.Failed<FirebaseSmartHomeDevice>("Garage door value is null")
        reportResult(result2)
        return result2
    }

    private fun reportResult(apiResult: Result<*>) {
        // Failures are logged as errors together with their message; successes are logged with the
        // returned device value.
        if (apiResult is Result.Failed<*>) {
            AppLogger.logError.invoke(
                Throwable(
                    "Failed API call on toggle garage door device - error: ${(apiResult as Result.Failed<*>).message}"
                )
            )
        } else if (apiResult is Result.Success<*>) {
            AppLogger.log(
                "Successful API call on lock-unlock smarthome device - response: ${(apiResult as Result.Success<FirebaseSmartHomeDevice>).value}",
                "SmartHome"
            )
        }
    }
}
