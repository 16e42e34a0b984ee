/*
 * Unlinks the smart home account by deleting the stored pass when its ID can be read, and then
 * clearing the local devices.
 */
package app.smarthome

import app.onair.firebase.DeleteCynefenOnairPassUseCase
import app.repository.SmartHomeDeviceRepository
import app.result.Result
import javax.inject.Inject
import logging.AppLogger

class UnlinkSmartHomeAccountUseCase @Inject constructor(
    private val getSmartHomePassUserIdUseCase: GetSmartHomePassIdUseCase,
    private val cynefenSmartHomeDevicesRepository: SmartHomeDeviceRepository,
    private val deleteCynefenOnairPassUseCase: DeleteCynefenOnairPassUseCase
) {
    suspend fun execute(): Result<Unit> {
        val idResult = getSmartHomePassUserIdUseCase.getSmartHomePassId()
        // A missing pass ID is only logged, and the method still goes on to clear the devices.
        if (idResult is Result.Failed) {
            AppLogger.e(Throwable(idResult.message))
        } else if (idResult is Result.Success) {
            val passId = idResult.value
            // A failed deletion is logged at debug level and does not change the returned result.
            when (val result = deleteCynefenOnairPassUseCase.execute(passId)) {
                is Result.Failed -> AppLogger.d(
                    "SmartHome",
                    "UnlinkSmartHomeAccountUseCase failed to delete pass: ${result.message}"
                )
                is Result.Success -> AppLogger.d(
                    "SmartHome",
                    "UnlinkSmartHomeAccountUseCase deleted pass: $passId"
                )
            }
        }
        // Devices are cleared whether or not the pass could be deleted
        cynefenSmartHomeDevicesRepository.clearDevices()
        // Success is returned on every path, so callers cannot tell whether the pass was actually
        // deleted.
        return Result.Success(Unit)
    }
}
