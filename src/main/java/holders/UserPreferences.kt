/*
 * Single-call wrapper that forwards a status to setUserVerificationState and returns that call's
 * result unchanged.
 */
package holders

import app.account.AccountStatus
import app.repository.FirebaseRepository

/**
 * Stores the user's verification state in the user's database record (what the session use cases
 * call setUserVerificationStateFromDatabaseUseCase).
 */
class UserPreferences(private val pelraVoRepository: FirebaseRepository) {
    suspend operator fun invoke(status: AccountStatus) = pelraVoRepository.setUserVerificationState(status)
}
