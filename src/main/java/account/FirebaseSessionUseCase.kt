package account

import firebase.BrivoFirebaseService

/**
 * Holds a BrivoFirebaseService but declares no members.
 */
class FirebaseSessionUseCase(
    private val cynefenFirebaseService: BrivoFirebaseService
) {
}
