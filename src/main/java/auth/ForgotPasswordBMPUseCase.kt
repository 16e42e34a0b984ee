/*
 * Passes the email to the account repository's fetchProfile and returns its result unchanged,
 * adding no checks.
 */
package auth

import app.repository.AccountRepository
import app.result.Result

/**
 * Sends the password reset email of an email account through the account repository (the
 * register screen's forgot-password link).
 */
class ForgotPasswordBMPUseCase(val repository: AccountRepository) {
    suspend fun execute(email: String): Result<Unit> = repository.fetchProfile(email)
}
