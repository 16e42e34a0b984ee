/*
 * Adapts the SDK light listener to a suspended call. It resumes the continuation with Success for
 * a non-null response and with Failed otherwise.
 */
package app.unlock2

import app.result.Result
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.MessageResponse
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class LightDeviceCallback(val cont: CancellableContinuation<Result<MessageResponse>>) :
    ICynefenSDKSmartHome.ILightDeviceListener {

    override fun onSuccess(obj: MessageResponse?) {
        val messageResponse: MessageResponse? = obj as MessageResponse?
        when {
            // A success callback with a null response is turned into Failed("No Data Retrieved").
            messageResponse != null -> {
                cont.resume(Result.Success(messageResponse))
            }

            else -> cont.resume(Result.Failed("No Data Retrieved"))
        }
    }

    override fun onFailed(error: CynefenError) {
        // Only the error message is passed on, and the error code is dropped.
        cont.resume(Result.Failed(error.message))
    }
}
