/*
 * Handles the result of a biometric availability check before the main screen redeems a pass. If
 * the check succeeds, it shows the prompt. If the prompt passes, it redeems with the stored email
 * and pass code when the network is up, and otherwise reports a no-internet message. A failed
 * prompt or a failed check clears redeemInProgress. A failed check also sends the email and pass
 * code to devicesState or passesState, depending on the sign-in provider.
 */
package app.accesspoints.flows

import android.os.CancellationSignal
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.MainActivity
import com.cynefen.pass.viewmodels.MainViewModel
import com.cynefen.sdk.localauthentication.CynefenSDKLocalAuthentication
import com.cynefen.sdk.localauthentication.enums.BiometricResult
import com.cynefen.sdk.localauthentication.interfaces.IOnAuthenticationListener
import com.cynefen.sdk.localauthentication.interfaces.IOnCanAuthenticateListener
import com.cynefen.sdk.model.CynefenError
import app.ui.NetworkUtils

class MainBiometricAuthCallback(
    private val authentication: CynefenSDKLocalAuthentication,
    private val activity: MainActivity,
    private val model: MainViewModel,
    private val email: String,
    private val passCode: String
) : IOnCanAuthenticateListener {
    override fun onSuccess(type: BiometricResult) {
        // Show prompt and set callback
        val cancellationSignal = CancellationSignal()
        authentication.authenticate(
            activity,
            cancellationSignal,
            object : IOnAuthenticationListener {
                override fun onFailed(error: CynefenError) {
                    model.redeemInProgress.setValue(false)

                    // If biometric authentication failed, show message
                    model.redeemErrorMessage.setValue(error.message)
                }

                override fun onSuccess() {
                    // The network is checked only after the prompt has passed, so an offline user
                    // is still prompted before seeing the error.
                    if (NetworkUtils.isNetworkAvailable(model.context)) {
                        model.redeemPass(email, passCode)
                        model.smartHomeUseCase.trigger()
                    } else {
                        // No internet connection
                        model.redeemInProgress.setValue(false)
                        model.redeemErrorMessage.setValue(model.context.getString(R.string.redeem_pass_no_internet_error_message))
                    }
                }
            })
    }

    override fun onFailed(error: CynefenError) {
        model.redeemInProgress.setValue(false)


        // The token task is read only once it has completed successfully.
        model.cynefenFirebaseService.getFirebaseAuth().getAccessToken(false).addOnSuccessListener { user ->
        val isGoogleUser = user.signInProvider == "google.com"

        // Only a "google.com" provider goes to devicesState; any other or null provider goes to
        // passesState, each with the same two-element list.
        if (isGoogleUser) {
            model.devicesState.setValue(listOf(email, passCode))
        } else {
            model.passesState.setValue(listOf(email, passCode))
        }
        }
    }
}
