/*
 * A pass-through: execute forwards to getUserAccesses and returns its Result as is, so success and
 * failure are whatever the user repository reports.
 */
package app.smarthome.access

import app.repository.SmartHomeUserRepository
import app.result.Result
import com.cynefen.pass.models.UserAccess

/**
 * The accesses of the linked smart-home account (the user's own and the guests'), through the
 * repository that lists them; the guest screens take it under this name.
 */
class SettingsRepository(val repository: SmartHomeUserRepository) {
    suspend fun execute(): Result<List<UserAccess>> = repository.getUserAccesses()
}
