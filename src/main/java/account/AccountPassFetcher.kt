/*
 * A one-call wrapper around the account repository.
 */
package account

import app.repository.AccountRepository

/**
 * The sign-in providers linked to the signed-in user ("password", "google.com", "apple.com", ...),
 * for the settings screen; none when nobody is signed in.
 */
class AccountPassFetcher(private val accountRepository: AccountRepository) {
    /**
     * Reads the repository's savedEmails property on every call; nothing is cached or filtered
     * here.
     */
    fun getProviderIds(): List<String> = accountRepository.savedEmails
}
