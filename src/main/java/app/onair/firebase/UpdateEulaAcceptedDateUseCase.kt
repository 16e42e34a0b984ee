/*
 * Records the user's EULA acceptance date in the repository, then mirrors it into the locally
 * stored user data. The local copy changes only after the repository write succeeds, so a failed
 * write leaves the cache as it was. Both failure paths log through reportFailure and return
 * Result.Failed with the message, and success returns Result.Success(Unit).
 */
package app.onair.firebase

import app.repository.FirebaseRepository
import app.result.Result
import com.cynefen.pass.services.pelravo.models.UserData
import com.google.gson.Gson
import firebase.SessionPersistenceService
import logging.AppLogger

class UpdateEulaAcceptedDateUseCase(
    private val pelraVoRepository: FirebaseRepository,
    private val persistenceService: SessionPersistenceService,
) {
    suspend operator fun invoke(eulaAcceptedDate: String): Result<Unit> {
        val result = pelraVoRepository.updateEULAAcceptedDateToDatabase(eulaAcceptedDate)
        return when (result) {
            is Result.Failed -> {
                val exceptionMessage: String = result.message
                reportFailure(
                    throwable = Throwable("UpdateEULAAcceptedDateUseCase failed: $exceptionMessage"),
                    message = exceptionMessage,
                )
            }

            is Result.Success -> {
                val jsonParser = Gson()

                // Mirror the new date into the locally cached user data
                val userData: UserData? = pelraVoRepository.getUserData()
                // When getUserData returns null, the assignment is skipped and Gson serializes
                // null as the text null, which is what gets stored.
                userData?.eulaAcceptedDate = eulaAcceptedDate
                // Only serialization and storage are guarded, so an exception from the repository
                // calls above reaches the caller.
                try {
                    val userDataCacheKey = "FIREBASE_USER_DATA_KEY"
                    jsonParser
                        .toJson(userData)
                        .also {
                            persistenceService
                                .putString(userDataCacheKey, it)
                        }

                    Result.Success(Unit)
                } catch (e: Exception) {
                    // localizedMessage can be null, and the template then yields the four letters
                    // null as the message.
                    val exceptionMessage = "${e.localizedMessage}"
                    reportFailure(
                        throwable = Throwable("UpdateEULAAcceptedDateUseCase failed: $exceptionMessage"),
                        message = exceptionMessage,
                    )
                }
            }
        }
    }

    /** Logs the failure and hands its message back. */
    private fun reportFailure(throwable: Throwable, message: String): Result<Unit> {
        AppLogger.e(throwable)
        return Result.Failed(message)
    }
}
