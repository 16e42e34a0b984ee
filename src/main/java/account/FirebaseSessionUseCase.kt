package account

import firebase.CynefenFirebaseService

/**
 * Holds a CynefenFirebaseService but declares no members.
 */
class FirebaseSessionUseCase(
    private val cynefenFirebaseService: CynefenFirebaseService
) {
}
