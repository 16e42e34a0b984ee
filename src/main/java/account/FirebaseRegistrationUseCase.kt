package account

import firebase.BrivoFirebaseService

/**
 * Holds a BrivoFirebaseService but declares no members.
 */
class FirebaseRegistrationUseCase(
    private val cynefenFirebaseService: BrivoFirebaseService
) {
}
