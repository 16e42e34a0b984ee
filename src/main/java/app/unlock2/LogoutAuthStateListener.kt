package app.unlock2

import app.repository.AccountRepository
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth

/**
 * Listens for the sign-out to take effect, then deletes the messaging token; local data is cleared
 * only after that deletion completes.
 */
class LogoutAuthStateListener(private val owner: AccountRepositoryImpl, private val listener: AccountRepository.ActionCallback) :
    FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        // A still-signed-in user at this callback is reported as a logout failure.
        if (firebaseAuth.currentUser == null) {
            // Heard once: left registered, it would answer this sign-out's callback again on every
            // later sign-in or sign-out.
            firebaseAuth.removeAuthStateListener(this)
            // Kind 0 of ReviewCompleteListener (which also holds the in-app review flow): the cached
            // user data is cleared once the token is gone.
            val onCompleteListener = OnCompleteListener<Void> {
                owner.pelraVoRepository.clearCache()
                listener.onSuccess()
            }
            owner.cynefenFirebaseService.getFirebaseMessaging().deleteToken().addOnCompleteListener(onCompleteListener)
                .addOnFailureListener(FailureMessageListener(listener))
        } else {
            listener.onFailure("Failed to log out")
        }
    }
}
