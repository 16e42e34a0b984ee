package app.onair.firebase

import app.repository.FirebaseRepository
import firebase.SessionPersistenceService
import javax.inject.Inject

/**
 * The repository gives the public URL use case its NFC help flow; persistenceService is what
 * ObserveAndRetrieveNfcHelpUrlUseCase reads.
 */
class NfcHelpDependencies @Inject constructor(
    val pelraVoRepository: FirebaseRepository,
    val persistenceService: SessionPersistenceService
)
