/*
 * Handles smart home login and password reset through the SDK singleton, suspending each call
 * until its listener answers. A successful login writes the auth, refresh and Firebase tokens to
 * secure preferences. These keys are where the devices repository reads its tokens. SDK failures
 * are logged and turned into Failed results carrying a message string.
 */
package app.unlock2

import android.content.Context
import androidx.core.content.edit
import com.cynefen.pass.R
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.model.AuthResponse
import com.cynefen.sdk.smarthome.model.ResetPasswordResponse
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import logging.e
import app.push.firebase.EncryptedSharedPreferencesStore as AuthRepository
import app.repository.PasswordResetRepository
import app.result.Result
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class SmartHomeAuthRepository(
    private val context: Context,
    private val encryptedSharedPreferences: AuthRepository,
) : PasswordResetRepository {

    override suspend fun requestPasswordReset(email: String): Result<ResetPasswordResponse> =
        suspendCancellableCoroutine { continuation ->
            CynefenSDKSmartHome.getInstance()?.resetPassword(
                email,
                object : ICynefenSDKSmartHome.IOnSHResetPasswordListener {
                    override fun onSuccess(resetPasswordResponse: ResetPasswordResponse?) {
                        // A null response still resumes as Success. The cast only widens the
                        // nullable result to the declared type.
                        continuation.resume(Result.Success(resetPasswordResponse) as Result<ResetPasswordResponse>)
                    }

                    override fun onFailed(error: CynefenError) {
                        // Every reset failure, whatever its code, is reported with the localized
                        // no-internet message. The SDK message only reaches the log.
                        e(error.message, category = "SmartHome")
                        var message = context.getString(R.string.alert_message_login_no_internet)
                        continuation.resume(Result.Failed(message))
                    }
                }
            )
        }

    override suspend fun authenticate(
        email: String,
        password: String,
    ): Result<AuthResponse> = suspendCancellableCoroutine { continuation ->

        CynefenSDKSmartHome.getInstance()
            ?.login(email, password, object : ICynefenSDKSmartHome.IOnSHAuthListener {
                override fun onFailed(error: CynefenError) {
                    e(t = Throwable(error.message))
                    // Code -6001 is replaced by the localized no-internet string. Any other code
                    // passes the SDK message through unchanged.
                    when (error.code) {
                        -6001 -> {
                            val str: String = context.getString(R.string.alert_message_login_no_internet)
                            continuation.resume(Result.Failed(str))
                        }

                        else -> {
                            continuation.resume(Result.Failed(error.message))
                        }
                    }
                }

                override fun onSuccess(obj: AuthResponse?) {
                    val authResponse: AuthResponse? = obj as AuthResponse?

                    encryptedSharedPreferences.securePrefs().edit {
                        putString("SMART_HOME_AUTHENTICATION_TOKEN", authResponse?.token)
                        putString("SMART_HOME_REFRESH_TOKEN", authResponse?.refreshToken)
                        putString("SMART_HOME_FIREBASE_TOKEN", authResponse?.firebaseToken)
                    }

                    // The caller resumes only after the tokens have been handed to the preferences
                    // editor. A device call made right after login therefore finds them.
                    continuation.resume(Result.Success(authResponse) as Result<AuthResponse>)
                }
            })
    }
}
