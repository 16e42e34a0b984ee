/*
 * Signs a user into Firebase in the United States region, and skips sign-in if a user is already
 * signed in.
 */
package app.smarthome

import region.FirebaseRegion
import app.service.OnairFirebaseService as PelraVoService
import firebase.CynefenFirebaseService
import javax.inject.Inject
import usecase.firebase.SwitchFirebaseRegionUseCase

class SignInNonIntegratedSmarthomeUserUseCase @Inject constructor (
    private val integrationAuthService: SwitchFirebaseRegionUseCase,
    private val firebaseAuthRepository: CynefenFirebaseService,
    internal val sessionManager: PelraVoService,
) {
    suspend fun execute() {
        integrationAuthService.switchRegion(FirebaseRegion.FIREBASE_UNITED_STATES)
        if (firebaseAuthRepository.isUserSignedIn()) return

        // The listener is registered before signIn, so the session manager is notified once
        // sign-in sets a current user.
        firebaseAuthRepository.getFirebaseAuth().addAuthStateListener(FirebaseAuthStateListener(this))
        firebaseAuthRepository.signIn()
    }

}
