/*
 * Writes the keys that AddDoorUseCase.canInteractWithWidget reads, so widget access reflects the
 * current user only after this has run. Each call overwrites both stored values.
 */
package app.usecase.doors

import account.FirebaseRegistrationUseCase
import account.FirebaseSessionUseCase
import logging.AppLogger.logTagged
import firebase.SessionPersistenceService

/**
 * Reads whether the user is anonymous and whether the email is verified,
 * and stores both flags in session persistence.
 */
class UserSessionSyncer(
    private val sessionStateSource: FirebaseSessionUseCase,
    private val verificationStateSource: FirebaseRegistrationUseCase,
    private val sessionPersistenceService: SessionPersistenceService,
) {
    fun persistUserSessionState() {
        // The anonymous flag comes from the session use case and the verification flag from the
        // registration use case, each through its own firebaseService.
        val isAnonymous = sessionStateSource.firebaseService.isAnonymous()
        logTagged(message = "Is user anonymous: $isAnonymous", tag = "Firebase")
        val isEmailVerified = verificationStateSource.firebaseService.isEmailVerified()
        logTagged(message = "Is email verified: $isEmailVerified", tag = "Firebase")

        sessionPersistenceService.putBoolean("PREF_KEY_IS_USER_ANONYMOUS", isAnonymous)
        sessionPersistenceService.putBoolean("PREF_KEY_IS_EMAIL_VERIFIED", isEmailVerified)
    }
}
