/*
 * Bridges the SDK's biometric callback to a suspended coroutine. The caller passes the
 * continuation, onFailed logs the error and resumes it with Result.Failed, and onSuccess resumes
 * it with Result.Success whatever the biometric type.
 */
package app.push.firebase

import app.result.Result
import com.cynefen.sdk.localauthentication.enums.BiometricResult
import com.cynefen.sdk.localauthentication.interfaces.IOnCanAuthenticateListener
import com.cynefen.sdk.model.CynefenError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import logging.AppLogger

class BiometricAuthCallback(
    private val continuation: CancellableContinuation<Result<Unit>>
) : IOnCanAuthenticateListener {
    override fun onFailed(error: CynefenError) {
        AppLogger.e(error.message, "Authentication")
        continuation.resume(Result.Failed(error.message))
    }

    override fun onSuccess(type: BiometricResult) {
        continuation.resume(Result.Success(Unit))
    }
}
