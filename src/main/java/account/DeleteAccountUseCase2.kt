/*
 * Exposes an AccountRepository through a public property and defines no methods.
 */
package account

import app.repository.AccountRepository

class DeleteAccountUseCase2(val accountRepository: AccountRepository)
