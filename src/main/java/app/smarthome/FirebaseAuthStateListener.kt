/*
 * On any auth state change with a current user, tells the sign-in use case's session manager that
 * login succeeded.
 */
package app.smarthome

import com.google.firebase.auth.FirebaseAuth

internal class FirebaseAuthStateListener(
    private val signInUseCase: SignInNonIntegratedSmarthomeUserUseCase
) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        if (auth.currentUser != null) {
            signInUseCase.sessionManager.onLoginSuccess()
        }
    }
}
