package account

import app.repository.AccountRepository
import app.repository.FirebaseRepository

/**
 * Keeps the account repository and the Firebase repository it is given.
 */
class LinkOnairAccountUseCase(private val accountRepository:AccountRepository, private val pelraVoRepository:FirebaseRepository)
