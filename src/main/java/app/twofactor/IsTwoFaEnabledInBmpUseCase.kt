/*
 * Reads the stored 2FA-enabled flag from session persistence and gives false when no value is
 * stored.
 */
package app.twofactor

import firebase.SessionPersistenceService
import javax.inject.Inject

class IsTwoFaEnabledInBmpUseCase @Inject constructor(private val sessionPersistenceService: SessionPersistenceService) {
    operator fun invoke() = sessionPersistenceService.getBoolean("PREF_KEY_2FA_ENABLED", false)
}
