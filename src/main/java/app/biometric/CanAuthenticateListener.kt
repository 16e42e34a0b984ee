package app.biometric

import coroutines.resumeContinuation as resumeWithResult
import app.result.SdkResult as CynefenResult
import com.cynefen.sdk.localauthentication.enums.BiometricResult
import com.cynefen.sdk.localauthentication.interfaces.IOnCanAuthenticateListener
import com.cynefen.sdk.model.CynefenError
import kotlinx.coroutines.CancellableContinuation

/**
 * CanAuthenticateListener
 *
 * This is a custom listener that is used to handle the result of the [canAuthenticate] method call.
 *
 * @param cancellableContinuation The continuation that is responsible for resuming the coroutine.
 */

internal class CanAuthenticateListener(
    cancellableContinuation: CancellableContinuation<CynefenResult<BiometricResult>>,
) : IOnCanAuthenticateListener {

    private val continuation = cancellableContinuation

    /**
     * The reported BiometricResult is passed through as the success value, so callers can see
     * which biometric outcome was found.
     */
    override fun onSuccess(type: BiometricResult) {
        resumeWithResult(CynefenResult.Success(type), continuation)
    }

    /**
     * Failures resume the same continuation with the error instead of throwing, so the caller
     * receives a CynefenResult.
     */
    override fun onFailed(error: CynefenError) {
        resumeWithResult(CynefenResult.Failed(error), continuation)
    }
}
