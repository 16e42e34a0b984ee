/*
 * Passes the SDK's Firebase-token callbacks straight to a FirebaseTokenCallback. A null success
 * response is forwarded as is.
 */
package app.unlock2

import app.repository.FirebaseTokenCallback
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.GetFirebaseTokenResponse
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome

class TokenForwardingListener(private val listener: FirebaseTokenCallback) :
    ICynefenSDKSmartHome.IOnGetFirebaseTokenListener {
    override fun onFailed(error: CynefenError) {
        listener.onFailed(error)
    }

    override fun onSuccess(o: GetFirebaseTokenResponse?) {
        listener.onTokenReceived(o as GetFirebaseTokenResponse?)
    }
}
