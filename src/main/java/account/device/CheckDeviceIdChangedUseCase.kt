/*
 * Decides whether this device differs from the one saved for the account by comparing the id
 * returned by fetchDevices with two local ids: the Firebase installation id and the id from
 * deviceIdProvider. The installation id is looked up first. If that lookup fails, the failure is
 * only logged and null is used in its place, so the check goes on with the device id. Only a
 * failed fetchDevices call produces a Failed result.
 */
package account.device

import app.devicesettings.DeviceIdProvider
import app.result.Result
import logging.AppLogger
import app.service.OnairFirebaseService
import usecase.firebase.FirebaseRepository

class CheckDeviceIdChangedUseCase(
    private val authRepository: OnairFirebaseService,
    private val firebaseInstallations: FirebaseRepository,
    private val deviceIdProvider: DeviceIdProvider
) {

    // The device counts as changed when the saved id matches neither the Firebase installation id nor the local device id
    suspend fun checkDeviceIdChanged(): Result<Boolean> {
        val currentFirebaseInstallationId = when (val response = firebaseInstallations.service.getInstallationId()) {
            is Result.Success -> response.value
            is Result.Failed -> {
                AppLogger.errorListener(Throwable("Failed to get FirebaseInstallationID: ${response.message}"))
                null
            }
        }
        val currentDeviceId = deviceIdProvider.currentDeviceId()
        return when (val response = authRepository.fetchDevices()) {
            is Result.Success -> {
                val savedDeviceId = response.value
                AppLogger.log("currentFirebaseInstallationId is : $currentFirebaseInstallationId", "Firebase")
                AppLogger.log("savedDeviceId is : $savedDeviceId", "Firebase")
                // Example: a saved id of "A", an installation id of "B" and a device id of "A"
                // give Success(false), because one match is enough. Success(true) is returned only
                // when both ids differ.
                if (savedDeviceId != currentFirebaseInstallationId && savedDeviceId != currentDeviceId) {
                    AppLogger.log("DeviceId is different ", "Firebase")
                    Result.Success(true)
                }
                else {
                    AppLogger.log("DeviceId is the same", "Firebase")
                    Result.Success(false)
                }
            }
            is Result.Failed -> Result.Failed(response.message)
        }
    }

}
