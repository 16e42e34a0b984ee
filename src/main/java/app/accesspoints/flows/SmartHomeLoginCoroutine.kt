package app.accesspoints.flows

import android.os.Bundle
import androidx.core.os.bundleOf
import app.result.Result
import com.cynefen.pass.viewmodels.SmartHomeLoginViewModel
import com.cynefen.sdk.smarthome.model.AuthResponse

/**
 * Performs SmartHome login and logs the outcome to analytics.
 */
suspend fun SmartHomeLoginViewModel.smartHomeLogin(email: String, password: String) {
    when (val result = smartHomeAccountGateway!!.smartHomeAccountRepository.authenticate(email, password)) {
        is Result.Failed -> {
            _isLoading.value = false
            // A null or empty message is not posted as a navigation event, but it is still logged
            // to analytics below.
            if (!result.message.isNullOrEmpty())
                navigationEvents.value = result.message

            cynefenFirebaseAnalytics.logEvent(
                bundleOf("Status" to "Error: ${result.message}"), "BSHLink"
            )
        }

        is Result.Success -> {
            val bshData: AuthResponse? = result.value
            // A null auth response on success updates neither loading nor events and logs no
            // analytics.
            if (bshData != null) {
                val firebaseToken = bshData.firebaseToken
                val accessToken = bshData.token
                val refreshToken = bshData.refreshToken
                // The app's own Firebase sign-in (for a user without an onAir integration) runs
                // before the smart-home sign-in starts, even when no Firebase token is present.
                signInNonIntegratedSmarthomeUserUseCase.execute()

                // Proceed with login
                if (firebaseToken != null) {
                    // Loading is left on here; the callback receives the access and refresh tokens
                    // to finish the login.
                    val callback = SmartHomeLoginCallback(accessToken, refreshToken, this)
                    dalteVelService.signInWithToken(firebaseToken, true, callback)
                } else {
                    _isLoading.value = false
                    _loginEvents.value = false
                }

                // Success is logged once the response is non-null, whether or not a Firebase token
                // was present.
                cynefenFirebaseAnalytics.logEvent(
                    Bundle().apply { putString("Status", "Success") }, "BSHLink"
                )
            }
        }
    }
}
