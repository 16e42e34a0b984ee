package app.biometric

import coroutines.resumeContinuation as resumeWithResult
import app.result.SdkResult as CynefenResult
import com.cynefen.sdk.localauthentication.interfaces.IOnAuthenticationListener
import com.cynefen.sdk.model.CynefenError
import kotlinx.coroutines.CancellableContinuation

/**
 * Adapts the authentication callbacks to a coroutine: success becomes CynefenResult.Success(Unit)
 * and failure carries the CynefenError in CynefenResult.Failed.
 */
internal class AuthenticationResultListener(
    cancellableContinuation: CancellableContinuation<CynefenResult<Unit>>,
) : IOnAuthenticationListener {

    private val continuation = cancellableContinuation

    override fun onSuccess() {
        resumeWithResult(CynefenResult.Success(Unit), continuation)
    }

    override fun onFailed(error: CynefenError) {
        resumeWithResult(CynefenResult.Failed(error), continuation)
    }
}
