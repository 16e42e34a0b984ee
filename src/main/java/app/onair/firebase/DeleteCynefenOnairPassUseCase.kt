/*
 * Deletes the pass for an email through the repository, logging and returning the repository's
 * message on failure and logging success under the account-deletion key otherwise.
 */
package app.onair.firebase

import app.repository.FirebaseRepository
import app.result.Result
import logging.AppLogger

class DeleteCynefenOnairPassUseCase(
    private val pelraVoRepository: FirebaseRepository
) {
    suspend fun execute(email: String): Result<Unit> {
        // Any result other than Failed counts as success.
        when (val result = pelraVoRepository.deletePass(email)) {
            is Result.Failed -> {
                AppLogger.errorHandler(Throwable(result.message))
                return Result.Failed(result.message)
            }
            else -> {}
        }
        // Success case
        AppLogger.log("DeleteCynefenOnairPassUseCase -> Success", "AccountDeletion")
        return Result.Success(Unit)
    }
}
