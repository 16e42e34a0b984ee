/*
 * Resumes a suspended coroutine when an SDK unlock reaches a terminal state: Success(Unit) on
 * SUCCESS, or Failed with the error message on FAILED.
 */
package app.unlock2

import app.result.Result
import com.cynefen.sdk.enums.AccessPointCommunicationState
import com.cynefen.sdk.interfaces.IOnCommunicateWithAccessPointListener
import com.cynefen.sdk.model.CynefenResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class UnlockSuccessListener(
    private val continuation: CancellableContinuation<Result<Unit>>
) : IOnCommunicateWithAccessPointListener {
    override fun onResult(result: CynefenResult) {
        // Scanning, connecting and every other state are ignored, so the coroutine stays suspended
        // until one of the two terminal states arrives.
        if(result.communicationState == AccessPointCommunicationState.SUCCESS) {
            continuation.resume(Result.Success(Unit))
        } else if(result.communicationState == AccessPointCommunicationState.FAILED) {
            val cynefenError = result.error
            continuation.resume(Result.Failed(cynefenError?.message ?: ""))
        }
    }
}
