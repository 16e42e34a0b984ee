/*
 * Drives LocalAuthenticator, the PushNotificationTokenProvider under test, against the SDK's
 * local-authentication screens as Robolectric runs them. setUp initialises both SDK singletons and
 * turns biometrics off, so a secured keyguard always leads to the device-credential path.
 * authenticateAnswering starts the suspending call, walks the screens it launches and gives the
 * credential screen a result code. The tests then check how that code becomes an SdkResult.
 * canAuthenticate2 is checked without any screen.
 */
package app.biometric

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import app.localauth.PushNotificationTokenProvider
import app.result.SdkResult
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.localauthentication.CynefenLocalAuthenticationErrorCodes
import com.cynefen.sdk.localauthentication.CynefenSDKLocalAuthentication
import com.cynefen.sdk.localauthentication.enums.BiometricResult
import com.cynefen.sdk.localauthentication.ui.activity.AuthenticationActivity
import com.cynefen.sdk.localauthentication.ui.activity.BiometricsActivity
import com.cynefen.sdk.model.CynefenConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** The app's local authentication (the suspending bridge over the SDK's callbacks), with Robolectric's shadows as the device. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LocalAuthenticatorTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val authenticator: PushNotificationTokenProvider = LocalAuthenticator()

    @Before
    fun setUp() {
        CynefenSDK.getInstance().init(app, CynefenConfiguration("client", "secret", useSDKStorage = true))
        // Nulls the static instance field by reflection before getInstance and init, so an
        // instance left there by an earlier test is not reused with its old application and texts.
        CynefenSDKLocalAuthentication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        CynefenSDKLocalAuthentication.getInstance().init(app, "Unlock", "Confirm it is you", "Cancel", "Door")
        // With biometrics reported unavailable, a secured device can only answer with device
        // credentials, which the last test asserts.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
    }

    private fun secured(secured: Boolean) =
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsDeviceSecure(secured)

    /** Starts authenticateWithoutUi, which stays suspended until the device-credential screen answers [resultCode]. */
    private fun authenticateAnswering(resultCode: Int): SdkResult<Unit> {
        secured(true)
        // Dispatchers.Unconfined runs the coroutine on this thread until it first suspends, so its
        // screen is already launched when async returns. It also resumes here when the result
        // arrives, which lets getCompleted read the result without waiting.
        val result: Deferred<SdkResult<Unit>> =
            CoroutineScope(Dispatchers.Unconfined).async { authenticator.authenticateWithoutUi() }
        assertFalse(result.isCompleted)
        // The first started activity is BiometricsActivity; setting it up starts
        // AuthenticationActivity, whose setup in turn starts the credential screen for a result.
        val prompt = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(BiometricsActivity::class.java, prompt).setup()
        val screen = Robolectric.buildActivity(AuthenticationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Handing this result back to AuthenticationActivity is what resumes the suspended call.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, resultCode, null)
        return result.getCompleted()
    }

    @Test
    fun confirmedDeviceCredentialResumesWithSuccess() {
        assertEquals(SdkResult.Success(Unit), authenticateAnswering(Activity.RESULT_OK))
    }

    @Test
    fun cancelledDeviceCredentialResumesWithTheError() {
        val failed = authenticateAnswering(Activity.RESULT_CANCELED) as SdkResult.Failed
        assertEquals(CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_AUTHENTICATION_CANCEL, failed.error.code)
    }

    @Test
    fun canAuthenticateFallsBackToDeviceCredentialsOrFails() = runBlocking {
        secured(true)
        assertEquals(SdkResult.Success(BiometricResult.DEVICE_CREDENTIALS), authenticator.canAuthenticate2())
        secured(false)
        assert(authenticator.canAuthenticate2() is SdkResult.Failed)
    }
}
