/*
 * Handles the result of a Firebase sign-in for the smart-home feature. On success it notifies the
 * callback and attaches a FirebaseConnectionListener to the ".info/connected" reference of the app
 * instance named "BSH-Firebase". An invalid custom token with refreshOnInvalidToken set makes it
 * request a new Firebase token through the SDK, and that result goes to a FirebaseTokenCallback
 * built from the same owner and callback. Any other failure passes an error message to the
 * callback.
 */
package daltevel

import com.cynefen.pass.R
import com.cynefen.sdk.smarthome.KeyStoreUtils
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.database.FirebaseDatabase
import app.smarthome.SmartHomeSignInListener
import app.unlock2.TokenForwardingListener
import logging.AppLogger

class FirebaseAuthListener(
    private val callback: SmartHomeSignInListener?,
    private val owner: DalteVelServiceImpl,
    private val refreshOnInvalidToken: Boolean
) : OnCompleteListener<AuthResult> {

    override fun onComplete(task: Task<AuthResult>) {
        if (task.isSuccessful) {
            AppLogger.log("Firebase Auth Success", "SmartHome")
            callback?.onSuccess()

            // FirebaseApp.getInstance throws if no app named "BSH-Firebase" has been initialized.
            val db = FirebaseDatabase.getInstance(FirebaseApp.getInstance("BSH-Firebase"))
            val connectedRef = db.getReference(".info/connected")
            connectedRef.addValueEventListener(FirebaseConnectionListener())

        } else {
            AppLogger.log("Firebase Auth Failed", "SmartHome")
            // A failed task that carries no exception returns here, so the callback receives
            // neither success nor failure.
            val ex = task.exception ?: return
            val context = owner.context

            if (ex is FirebaseAuthException) {
                when (ex.errorCode) {
                    "ERROR_INVALID_CUSTOM_TOKEN" -> {
                        if (refreshOnInvalidToken) {
                            val wrapper = FirebaseTokenCallback(owner, callback)
                            val authRepo = owner.propertyStore.sharedPreferences
                            // The values stored under SMART_HOME_AUTHENTICATION_TOKEN and
                            // SMART_HOME_REFRESH_TOKEN default to empty strings when absent, and
                            // are AES-encrypted with KeyStoreUtils before being sent.
                            val authToken = authRepo.preferences().getString("SMART_HOME_AUTHENTICATION_TOKEN", "")
                            val accessToken = authRepo.preferences().getString("SMART_HOME_REFRESH_TOKEN", "")
                            val encryptedAuthToken = KeyStoreUtils.aesEncrypt(authToken)
                            val encryptedAccessToken = KeyStoreUtils.aesEncrypt(accessToken)
                            // If the SDK instance is null, the safe call skips the request and the
                            // callback is never notified.
                            CynefenSDKSmartHome.getInstance()?.getFirebaseToken(encryptedAuthToken.toString(), encryptedAccessToken.toString(), TokenForwardingListener(wrapper))
                        } else {
                            callback?.onFailure(ex.localizedMessage ?: context.getString(R.string.problem_logging_in))
                        }
                    }
                    else -> callback?.onFailure(ex.localizedMessage ?: context.getString(R.string.problem_logging_in))
                }
            } else {
                callback?.onFailure(ex.localizedMessage ?: context.getString(R.string.problem_logging_in))
            }
        }
    }
}
