package app.localauth

import androidx.fragment.app.FragmentActivity
import app.result.SdkResult
import com.cynefen.sdk.localauthentication.enums.BiometricResult

/**
 * Local (biometric or device-credential) authentication as the app asks for it;
 * app.biometric.LocalAuthenticator implements it over the SDK's local authentication.
 */
interface PushNotificationTokenProvider {
    /** Shows the prompt in [activity]; Success once the user is authenticated. */
    suspend fun authenticate2(activity: FragmentActivity): SdkResult<Unit>

    /** Same, from outside an activity (the SDK opens its own). */
    suspend fun authenticateWithoutUi(): SdkResult<Unit>

    /** Which kind of authentication the device offers, or why none. */
    suspend fun canAuthenticate2(): SdkResult<BiometricResult>
}
