/*
 * On each Firebase auth state change, sets the owner's regionSwitchInProgress state to true.
 */
package app.push.firebase

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.update

class AuthStateChangeListener(private val owner: FirebaseService) :
    FirebaseAuth.AuthStateListener {

    override fun onAuthStateChanged(auth: FirebaseAuth) {
        owner.regionSwitchInProgress.update { true }
    }
}
