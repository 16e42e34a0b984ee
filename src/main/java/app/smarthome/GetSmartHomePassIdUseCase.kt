/*
 * Reads the stored smart home pass ID from session persistence, returning it as a success, or
 * logging and returning a failure when it is absent.
 */
package app.smarthome

import app.result.Result
import firebase.SessionPersistenceService
import javax.inject.Inject
import logging.AppLogger

class GetSmartHomePassIdUseCase @Inject constructor (
    private val sessionPersistenceService: SessionPersistenceService
) {

    fun getSmartHomePassId(): Result<String> {
        // The null default sends a missing key into the failure branch.
        val passId = sessionPersistenceService.getString("PREF_KEY_SMART_HOME_PASS_ID", null)

        return if (passId != null) {
            Result.Success(passId)
        } else {
            val exception = Throwable("No smart home pass found")
            AppLogger.e(exception)
            Result.Failed("No smart home pass found")
        }
    }
}
