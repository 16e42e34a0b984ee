/*
 * Callback for a finished sign-in that force-refreshes the current user's ID token and hands the
 * continuation to AppleTokenRefreshListener.
 */
package app.unlock2

import com.google.firebase.auth.AuthResult
import kotlinx.coroutines.CancellableContinuation
import app.result.Result

class IdTokenFetcher(
    private val auth: AccountRepositoryImpl,
    private val continuation: CancellableContinuation<Result<Unit>>
) : (AuthResult) -> Unit {
    override fun invoke(result: AuthResult) {
        val user = auth.cynefenFirebaseService.getFirebaseAuth().currentUser
        // With no current user, no listener is added and the continuation is not resumed here.
        user?.getIdToken(true)?.addOnCompleteListener(AppleTokenRefreshListener(continuation))
    }
}
