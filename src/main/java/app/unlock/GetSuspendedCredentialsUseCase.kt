/*
 * Fetches all credentials and keeps only those without an account id, treating them as suspended.
 * A failed fetch becomes a failure whose message has a prefix added.
 */
package app.unlock

import app.result.Result
import com.cynefen.pass.services.pelravo.models.Credential
import firebase.CynefenFirebaseService
import logging.AppLogger

class GetSuspendedCredentialsUseCase(private val cynefenFirebaseService: CynefenFirebaseService) {
    suspend fun execute(): Result<List<Credential>> {
        return when (val result = cynefenFirebaseService.getCredentials()) {
            is Result.Success -> {
                AppLogger.log("GetSuspendedCredentialsUseCase", "DevicesProcessing")
                val suspendedCredentials =
                    result.value.filter { it.accountId == null }
                Result.Success(suspendedCredentials)
            }
            is Result.Failed -> {
                AppLogger.log("GetSuspendedCredentialsUseCase", "DevicesProcessing")
                Result.Failed("Failed to get suspended credentials - ${result.message}")
            }
        }
    }
}
