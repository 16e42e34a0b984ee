package app.smarthome.access

import app.repository.SmartHomeUserRepository
import app.result.Result

/**
 * Changes a guest's access on the smart-home service: the name (first and last, trimmed, joined by
 * one space), the code, the properties it opens and its start and end times.
 */
class UpdateSmartHomeGuestDataUseCase(private val repository: SmartHomeUserRepository) {
    suspend fun execute(
        accessId: Int,
        userFirstName: String,
        userLastName: String,
        code: String,
        property: List<Int>,
        startTime: String,
        endTime: String
    ): Result<Unit> =
        repository.createAccess(accessId, "${userFirstName.trim()} ${userLastName.trim()}", code, property, startTime, endTime)
}
