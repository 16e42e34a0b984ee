/*
 * Resumes a suspended coroutine with the outcome of a light-device SDK call, mapping an SDK error
 * to a failed result with its message and a response to a success.
 */
package app.unlock2

import app.result.Result
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.MessageResponse
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class LightDeviceResumeListenerB(private val continuation: CancellableContinuation<Result<MessageResponse>>) :
    ICynefenSDKSmartHome.ILightDeviceListener {
    override fun onFailed(error: CynefenError) {
        continuation.resume(Result.Failed(error.message))
    }

    override fun onSuccess(o: MessageResponse?) {
        val msgResponse = o as MessageResponse?
        if (msgResponse != null) {
            continuation.resume(Result.Success(msgResponse))
        } else {
            // A null response on the success path still resumes as a failure, so a Success never
            // carries null.
            continuation.resume(Result.Failed("No Data Retrieved"))
        }
    }
}
