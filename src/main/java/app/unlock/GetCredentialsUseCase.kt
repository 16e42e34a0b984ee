/*
 * Fetches credentials from the Firebase service and passes a success through unchanged. A failure
 * is logged as an error and returned with a prefixed message.
 */
package app.unlock

import app.result.Result
import com.cynefen.pass.services.pelravo.models.Credential
import firebase.CynefenFirebaseService
import logging.AppLogger

class GetCredentialsUseCase(
    private val repository: CynefenFirebaseService
) {
    suspend fun execute(): Result<List<Credential>> {
        return when (val result = repository.getCredentials()) {
            is Result.Success -> {
                AppLogger.log("Successfully got credentials", "DevicesProcessing")
                Result.Success(result.value)
            }
            is Result.Failed -> {
                val message = "Failed to get credentials - ${result.message}"
                AppLogger.logError(Exception(message))
                // The returned failure carries the same prefixed message that was logged, not the
                // service's bare message.
                Result.Failed(message)
            }
        }
    }
}
