package app.onair.firebase

import app.repository.FirebaseRepository
import firebase.SessionPersistenceService

/**
 Holds what is needed to observe and cache the user's verification state.
 */
class UserVerificationDependencies(
    val pelraVoRepository: FirebaseRepository,
    val persistenceService: SessionPersistenceService,
) {
    /**
     * Shared key so the collector's cache writes and reads use the same entry.
     */
    companion object {
        const val FIREBASE_USER_VERIFICATION_KEY: String = "FIREBASE_USER_VERIFICATION_KEY"
    }
}
