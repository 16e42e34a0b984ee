package app.devicesettings

import app.result.Result
import logging.AppLogger
import app.service.OnairFirebaseService

/**
 * Use case for saving the device Android ID.
 *
 * This use case encapsulates the business logic for retrieving the device ID
 * and persisting it through the [OnairFirebaseService].
 *
 * @property repository The service used to save the Android ID
 * @property deviceIdProvider Provider of the device ID
 */
class SaveDeviceIdUseCase(
    private val repository: OnairFirebaseService,
    private val deviceIdProvider: DeviceIdProvider
) {
    /**
     * Retrieves the device Android ID and saves it.
     *
     * @return Result indicating success or failure
     */
    suspend fun execute(): Result<Unit> {
        // Get device Android ID
        val androidId = deviceIdProvider.getDeviceId()

        // Attempt to save the Android ID through the repository
        return when (val result = repository.saveDeviceList(androidId)) {
            is Result.Success -> {
                // Success data from the repository is dropped; callers only learn that the save
                // worked.
                AppLogger.log("Successfully saved AndroidId", null)
                Result.Success(Unit)
            }
            is Result.Failed -> {
                // The failure is reported as a non-fatal and its message is passed on unchanged.
                AppLogger.reportNonFatal(Throwable("Failed to save AndroidId - ${result.message}"))
                Result.Failed(result.message)
            }
        }
    }
}
