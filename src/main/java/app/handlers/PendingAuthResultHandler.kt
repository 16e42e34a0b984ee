/*
 * Handles a pending sign-in success by logging the AuthResult and completing sign-in on the
 * activity.
 */
package app.handlers

import logging.AppLogger.logDebug
import com.cynefen.pass.ui.activities.RegisterActivity
import com.google.firebase.auth.AuthResult

class PendingAuthResultHandler(val activity: RegisterActivity) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // The cast throws ClassCastException if the result is not an AuthResult.
        val authResult = result as AuthResult
        logDebug(
            "checkIfThereIsAPendingAuthResult:onSuccess:$authResult - token: ${authResult.credential}",
        )
        activity.onSignInSuccess()
    }
}
