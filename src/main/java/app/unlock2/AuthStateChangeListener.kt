/*
 * When Firebase reports an auth change and the repository's own auth service has a current user,
 * this asks the push service for its token.
 */
package app.unlock2

import com.google.firebase.auth.FirebaseAuth

class AuthStateChangeListener(private val repository: AccountRepositoryImpl) :
    FirebaseAuth.AuthStateListener {

    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        if (repository.cynefenFirebaseService.auth().currentUser != null) {
            repository.pushNotificationService.getToken()
        }
    }
}
