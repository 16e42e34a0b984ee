/*
 * Reads whether the user should be asked to opt in to 2FA, and gives true when no value is stored.
 */
package app.twofactor

import firebase.SessionPersistenceService
import javax.inject.Inject

class ShouldPromptTwoFaOptInUseCase @Inject constructor(private val sessionPersistenceService: SessionPersistenceService) {
    operator fun invoke() = sessionPersistenceService.getBoolean("PREF_KEY_SHOULD_PROMPT_USER_TO_OPT_FOR_2FA", true)
}
