package app.onair.firebase

import app.repository.FirebaseRepository
import firebase.SessionPersistenceService
import javax.inject.Inject

/**
 * Only persistenceService is public, because it is the one member
 * ObserveAndRetrieveNfcHelpUrlUseCase reads.
 */
class NfcHelpDependencies @Inject constructor(
    private val pelraVoRepository: FirebaseRepository,
    val persistenceService: SessionPersistenceService
)
