/*
 * Reads the Firebase installation ID and, on success, passes it with the device ID to the
 * service's device listener. A failed read is only logged, so no listener is started on that path.
 * The class holds no state of its own, and each execute call repeats the lookup.
 */
package app.onair.firebase

import app.devicesettings.DeviceIdProvider
import app.result.Result
import javax.inject.Inject
import logging.AppLogger
import app.service.OnairFirebaseService
import usecase.firebase.FirebaseRepository as FirebaseInstallationRepository

class ListenAndLogoutOnDeviceIdChangeUseCase @Inject constructor(
    private val pushTokenUseCase: OnairFirebaseService,
    private val installationIdProvider: FirebaseInstallationRepository,
    private val deviceIdProvider: DeviceIdProvider
) {
    suspend fun execute() {
        AppLogger.logDebug("Listening and logging out on device id change", "Authentication")
        when (val installationIdResult = installationIdProvider.service.getInstallationId()) {
            is Result.Failed -> {
                AppLogger.logException(
                    Throwable("Failed to get FirebaseInstallationId ${installationIdResult.message} -> ListenAndLogoutOnDeviceIdChangeUseCase")
                )
            }
            is Result.Success<*> -> {
                // The success value is cast to String, so a value of any other type throws here
                // and never reaches the listener.
                pushTokenUseCase.startDeviceListener(
                    installationIdResult.value as String,
                    deviceIdProvider.getDeviceId()
                )
            }
        }
    }
}
