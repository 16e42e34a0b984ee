package usecase.firebase

import app.repository.AccountRepository

/**
 * Holds an account repository but exposes no operations.
 */
class AccountUseCase(private val accountRepository: AccountRepository) {

}
