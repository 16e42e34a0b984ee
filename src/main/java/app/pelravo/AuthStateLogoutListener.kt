/*
 * Handles Firebase auth state changes during a forced logout. Once no user is signed in, it
 * deletes the messaging token and then shows a logged-out dialog whose OK action restarts the app.
 * Token-deletion failures are also reported through the service. The flow runs from auth change to
 * token deletion, then to the dialog, then to the restart.
 */
package app.pelravo

import androidx.fragment.app.FragmentActivity
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import app.ui.DialogUtils.showOkDialog
import logging.AppLogger

internal class AuthStateLogoutListener(
    private val service: PelraVoServiceImpl,
    private val activity: FragmentActivity
) : FirebaseAuth.AuthStateListener {

    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        val firebaseUser = firebaseAuth.currentUser

        // Firebase calls an auth state listener once when it is registered and again on each
        // sign-in or sign-out, so a call that still has a user only logs and waits for a later
        // call.
        if (firebaseUser == null) {
            service.cynefenFirebaseService.messaging.deleteToken().addOnCompleteListener(
                LogoutCompleteListener(activity)
            ).addOnFailureListener(LogoutFailureListener(service))
        } else {
            AppLogger.log("Failed to log out: user is not null", "Firebase")
        }
    }

    internal class LogoutCompleteListener<TResult>(
        private val activity: FragmentActivity
    ) : OnCompleteListener<TResult> {

        /**
         * This runs whenever token deletion finishes, successful or not, so a failed deletion
         * shows the dialog and also reaches LogoutFailureListener.
         */
        override fun onComplete(task: Task<TResult>) {
            showOkDialog(
                ShowLoggedOutMessageAction(activity),
                activity.getString(R.string.logged_out_message),
                activity
            )
        }

        private class ShowLoggedOutMessageAction(
            private val activity: FragmentActivity
        ) : () -> Unit {
            override fun invoke() {
                // Only MainActivity can restart the app; for any other activity, confirming the
                // dialog does nothing.
                when (activity) {
                    is MainActivity -> {
                        activity.restartApp()
                    }

                    else -> Unit
                }
            }
        }
    }

    internal class LogoutFailureListener(
        private val service: PelraVoServiceImpl
    ) : OnFailureListener {
        override fun onFailure(ex: Exception) {
            AppLogger.log("Failed to log out: ${ex.localizedMessage}", "Firebase")
            service.logSignOutOtherDevice(ex.localizedMessage)
        }
    }
}
