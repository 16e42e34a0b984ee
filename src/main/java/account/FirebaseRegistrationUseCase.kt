package account

import firebase.CynefenFirebaseService

/**
 * Holds a CynefenFirebaseService but declares no members.
 */
class FirebaseRegistrationUseCase(
    private val cynefenFirebaseService: CynefenFirebaseService
) {
}
