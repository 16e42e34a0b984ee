/*
 * Bridges the smart home SDK's callback-style sign-in into the app. When the listener reports
 * success, the credentials are encrypted and used to request a smart home pass, and a nested
 * handler receives that response. A returned refresh token is passed to smartHomeSignInCoroutine,
 * launched in the view model's scope. An error at either stage clears isLoading and sets
 * loginEvents to false.
 */
package app.accesspoints.flows

import com.cynefen.pass.viewmodels.SmartHomeLoginViewModel
import com.cynefen.sdk.model.CynefenError
import com.cynefen.sdk.smarthome.KeyStoreUtils
import com.cynefen.sdk.smarthome.model.GetSmartHomePassResponse
import com.cynefen.sdk.smarthome.repository.CynefenSDKSmartHome
import com.cynefen.sdk.smarthome.repository.ICynefenSDKSmartHome
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.smarthome.SmartHomeSignInListener

/**
 * Smart Home login flow.
 * 1) On sign-in success: KeyStoreUtils.aesEncrypt(email/password); CynefenSDKSmartHome.getInstance().getSmartHomePass(email, password, handler)
 * 2) On pass success: smartHomeSignInCoroutine(response.oauth.refreshToken)
 * 3) On pass failure: unless error.message contains "No Cynefen Integration associated with this access", navigationEvents.setValue(message). Loading and login state are set to false.
 */
class SmartHomeLoginCallback(
    private val email: String,
    private val password: String,
    private val viewModel: SmartHomeLoginViewModel
) : SmartHomeSignInListener {

    override fun onSuccess() {
        val encodedEmail = KeyStoreUtils.aesEncrypt(email)
        val encodedPassword = KeyStoreUtils.aesEncrypt(password)
        // If getInstance() returns null, no pass is requested and the loading state is left as it
        // is.
        CynefenSDKSmartHome.getInstance()?.getSmartHomePass(
            encodedEmail.toString(),
            encodedPassword.toString(),
            SmartHomePassResponseHandler(viewModel)
        )
    }

    /**
     * The message argument is ignored; a sign-in error only resets the loading and login state.
     */
    override fun onError(message: String?) {
        viewModel.isLoading.value = false
        viewModel.loginEvents.value = false
    }

    private class SmartHomePassResponseHandler(private val viewModel: SmartHomeLoginViewModel) :
        ICynefenSDKSmartHome.IOnGetSmartHomePass {
        override fun onSuccess(response: GetSmartHomePassResponse?) {
            // If the response, its oauth object or the refresh token is missing, the handler
            // returns without touching isLoading or loginEvents.
            val refreshToken = response?.oauth?.refreshToken ?: return
            viewModel.viewModelScope.launch { smartHomeSignInCoroutine(viewModel, refreshToken) }
        }

        override fun onFailed(error: CynefenError) {
            // toString() turns a null message into the text "null", which does not contain the
            // phrase, so it is still sent to navigationEvents.
            if (!error.message.toString().contains("No Cynefen Integration associated with this access")) {
                viewModel.navigationEvents.setValue(error.message.toString())
            }
            viewModel.isLoading.value = false
            viewModel.loginEvents.value = false
        }
    }
}
