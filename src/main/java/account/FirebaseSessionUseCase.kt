package account

import firebase.CynefenFirebaseService

/**
 * Holds a CynefenFirebaseService, which UserSessionSyncer reads.
 */
class FirebaseSessionUseCase(
    val firebaseService: CynefenFirebaseService
) {
}
