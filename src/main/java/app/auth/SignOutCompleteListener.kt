/*
 * A Task completion callback whose only effect is one log line under the Authentication tag.
 */
package app.auth

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import logging.AppLogger

/** Completion of a Google sign-out through [wrapper]'s client: logs whether it succeeded. */
class SignOutCompleteListener(val wrapper: GoogleSignInWrapper) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            AppLogger.log("Signed out of Google", "Authentication")
        } else {
            // A cancelled task is unsuccessful and can have no exception, in which case the logged
            // text ends in "null".
            AppLogger.log("Google sign-out failed: ${task.exception?.message}", "Authentication")
        }
    }
}
