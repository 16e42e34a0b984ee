/*
 * Bridges a Google sign-in task to a suspended coroutine: a successful task resumes it with
 * credentials built from the account's ID token and email, and any failure resumes it with a fixed
 * message.
 */
package app.unlock2

import app.result.Result
import com.cynefen.pass.models.AuthenticateCredentials
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class GoogleSignInListener(private val continuation: CancellableContinuation<Result<AuthenticateCredentials>>) :
    OnCompleteListener<GoogleSignInAccount> {
    override fun onComplete(googleTask: Task<GoogleSignInAccount>) {
        if (googleTask.isSuccessful) {
            // A missing ID token or email becomes an empty string, so credentials are still built
            // when the account lacks either.
            val credentials = AuthenticateCredentials(
                googleTask.result.idToken ?: "",
                googleTask.result.email ?: "",
            )
            continuation.resume(Result.Success(credentials))
        } else {
            continuation.resume(Result.Failed("Failed to sign in with Google"))
        }
    }
}
