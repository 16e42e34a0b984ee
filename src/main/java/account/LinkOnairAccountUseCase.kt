package account

import app.repository.AccountRepository
import app.repository.FirebaseRepository
import app.result.Result

/**
 * Keeps the account repository and the Firebase repository it is given.
 */
class LinkOnairAccountUseCase(private val accountRepository:AccountRepository, private val pelraVoRepository:FirebaseRepository) {
    /** Re-authenticates the signed-in user with the account's email and this password. */
    suspend fun authenticateWithPassword(password: String): Result<Unit> = accountRepository.refreshToken(password)
}
