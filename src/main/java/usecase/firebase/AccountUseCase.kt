package usecase.firebase

import app.repository.AccountRepository
import app.result.Result

/**
 * Signs the account out through the account repository.
 */
class AccountUseCase(private val accountRepository: AccountRepository) {
    suspend fun signOutAccount(): Result<Unit> = accountRepository.logout()
}
