package account

import firebase.CynefenFirebaseService

/**
 * Holds a CynefenFirebaseService, which UserSessionSyncer reads.
 */
class FirebaseRegistrationUseCase(
    val firebaseService: CynefenFirebaseService
) {
}
