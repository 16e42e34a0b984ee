/*
 * Starts a pass redemption, putting a biometric check in front of it when the device and account
 * allow one. run reads the current user once. When biometrics apply, it asks the SDK whether
 * authentication is possible and then shows the prompt; only a passed prompt redeems, in
 * viewModelScope, and then triggers appInfo. Without biometric support it redeems directly,
 * without the appInfo trigger. Failures clear isLoading and end in redeemError, resetEvent or
 * showErrorEvent.
 */
package app.accesspoints.flows

import android.os.Build
import android.os.CancellationSignal
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.viewmodels.RedeemPassViewModel
import com.cynefen.sdk.localauthentication.CynefenSDKLocalAuthentication
import com.cynefen.sdk.localauthentication.enums.BiometricResult
import com.cynefen.sdk.localauthentication.interfaces.IOnAuthenticationListener
import com.cynefen.sdk.localauthentication.interfaces.IOnCanAuthenticateListener
import com.cynefen.sdk.model.CynefenError
import kotlinx.coroutines.launch

class RedeemPassManualRedeemTask (
    private  val model: RedeemPassViewModel,
    private val activity : FragmentActivity
)
{
    fun run(){
        val user = model.cynefenFirebaseService.getFirebaseAuth().currentUser
        // Biometric prompt only for signed-in, non-anonymous users on API 30+
        val biometricSupported = user != null && !user.isAnonymous && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

        if(biometricSupported){
            val authentication = CynefenSDKLocalAuthentication.getInstance()
            authentication.canAuthenticate(object : IOnCanAuthenticateListener {
                override fun onSuccess(type: BiometricResult) {
                    // Show prompt and set callback
                    val cancellationSignal = CancellationSignal()
                    // The signal is local, and nothing in this class cancels it.
                    authentication.authenticate(
                        activity,
                        cancellationSignal,
                        object : IOnAuthenticationListener {
                            override fun onFailed(error: CynefenError) {
                                // Stop loading before posting the error, so the failure is shown
                                // instead of a spinner.
                                model.isLoading.setValue(false)
                                model.redeemError.setValue(error)
                            }

                            override fun onSuccess() {
                                // Both calls run in one coroutine, so appInfo.trigger starts only
                                // after redeem has returned, and viewModelScope cancels the work
                                // if the view model is cleared.
                                model.viewModelScope.launch {
                                    model.redeem()
                                    model.appInfo.trigger()
                                }
                            }
                        })
                }

                override fun onFailed(error: CynefenError) {
                    model.isLoading.setValue(false)

                    // The token task's result is read once the task completes; Google sign-ins
                    // get a reset event, others an error event.
                    model.cynefenFirebaseService.getFirebaseAuth().getAccessToken(false).addOnCompleteListener { task ->
                        val isGoogleUser = task.isSuccessful && task.result?.signInProvider == "google.com"

                        if (isGoogleUser) {
                            model.resetEvent.setValue(Unit)
                        } else {
                            model.showErrorEvent.setValue(Unit)
                        }
                    }
                }
            })
        }
        else
        {
            model.viewModelScope.launch {
                model.redeem()
            }
        }
    }
}
