package app.onair.firebase

import app.repository.FirebaseRepository
import app.account.AccountStatus
import firebase.SessionPersistenceService
import kotlinx.coroutines.flow.Flow

/**
 Holds what is needed to observe and cache the user's verification state.
 */
class UserVerificationDependencies(
    val pelraVoRepository: FirebaseRepository,
    val persistenceService: SessionPersistenceService,
) {
    /** The user's verification state, cached under [FIREBASE_USER_VERIFICATION_KEY] as it changes. */
    fun getVerificationState(): Flow<AccountStatus> = UserVerificationStateFlow(pelraVoRepository.supportFlow, this)

    /**
     * Shared key so the collector's cache writes and reads use the same entry.
     */
    companion object {
        const val FIREBASE_USER_VERIFICATION_KEY: String = "FIREBASE_USER_VERIFICATION_KEY"
    }
}
