/*
 * Passes the edit to the repository in one suspending call and returns its Result unchanged. Only
 * the names are trimmed, e.g. " Ann " becomes "Ann"; the property ids and the start and end
 * strings go through as given, so their format is the caller's concern.
 */
package app.smarthome.access

import app.repository.SmartHomeUserRepository
import app.result.Result

/**
 * Changes a guest's access on the smart-home service: the first and last name (trimmed), the
 * properties it opens and its start and end times. The access code stays the one the service made.
 */
class UpdateSmartHomeGuestDataUseCase(private val repository: SmartHomeUserRepository) {
    suspend fun execute(
        accessId: Int,
        userFirstName: String,
        userLastName: String,
        property: List<Int>,
        startTime: String,
        endTime: String
    ): Result<Unit> =
        // The repository's update takes the first name, then the last name, as its two name fields.
        repository.createAccess(accessId, userFirstName.trim(), userLastName.trim(), property, startTime, endTime)
}
