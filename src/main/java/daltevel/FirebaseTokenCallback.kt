/*
 * Handles the SDK's Firebase token result: a token is saved to the token preferences, then used to
 * sign in with the listener; failures go to the listener and the log.
 */
package daltevel

import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.GetFirebaseTokenResponse
import logging.AppLogger
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import app.smarthome.SmartHomeSignInListener

class FirebaseTokenCallback(
    private val service: DalteVelServiceImpl,
    private val callback: SmartHomeSignInListener?,
) : ICynefenSDKSmartHome.IOnGetFirebaseTokenListener, app.repository.FirebaseTokenCallback {
    /** The token the SDK fetched, as TokenForwardingListener hands it on. */
    override fun onTokenReceived(result: GetFirebaseTokenResponse?) = onSuccess(result)

    override fun onSuccess(response: GetFirebaseTokenResponse?) {
        AppLogger.print("Firebase Token Success")
        // A null response or token stops here: nothing is saved and the listener is never called.
        response?.token?.let {
            service.encryptedSharedPreferences.tokenPreferences().edit().apply {
                putString("SMART_HOME_FIREBASE_TOKEN", it)
                // apply() writes asynchronously, so sign-in does not wait for the save.
                apply()
            }
            service.signInWithToken(it, false, callback)
        }
    }

    override fun onFailed(error: CynefenError) {
        callback?.onError(error.message)
        AppLogger.error(Throwable(error.message))
    }
}
