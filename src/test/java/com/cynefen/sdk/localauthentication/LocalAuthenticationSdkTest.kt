/*
 * Checks the local-authentication singleton against a simulated device whose state comes from
 * Robolectric shadows. setUp initialises the core SDK and then clears the local-authentication
 * singleton by reflection. device() decides whether biometrics can authenticate and whether the
 * key guard is secure. Each test reads its outcome from an Await that a listener built by listen
 * fills in. Order matters: device state must be set before canAuthenticate or authenticate runs,
 * and init must run on the fresh instance in every test except the one that checks for a missing
 * context.
 */
package com.cynefen.sdk.localauthentication

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.os.CancellationSignal
import androidx.fragment.app.FragmentActivity
import com.cynefen.sdk.Await
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.listen
import com.cynefen.sdk.localauthentication.enums.BiometricResult
import com.cynefen.sdk.localauthentication.interfaces.IOnAuthenticationListener
import com.cynefen.sdk.localauthentication.interfaces.IOnCanAuthenticateListener
import com.cynefen.sdk.localauthentication.ui.activity.AuthenticationActivity
import com.cynefen.sdk.localauthentication.ui.activity.BiometricsActivity
import com.cynefen.sdk.model.CynefenConfiguration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** Local authentication through the SDK, with Robolectric's biometric and key-guard shadows as the device. */
@RunWith(RobolectricTestRunner::class)
class LocalAuthenticationSdkTest {
    /**
     * A getter, not a stored value, so each use reads the application Robolectric created for the
     * current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The core SDK is initialised first; the reflective reset below touches only the
        // local-authentication instance, so the core SDK stays initialised.
        CynefenSDK.getInstance().init(app, CynefenConfiguration("client", "secret", useSDKStorage = true))
        // A fresh instance for each test: init has not been called on it yet.
        CynefenSDKLocalAuthentication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Both flags reach the SDK through the real system services that Robolectric shadows, and they
     * stay in effect until the next call.
     */
    private fun device(biometrics: Boolean, secured: Boolean) {
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(biometrics)
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsDeviceSecure(secured)
    }

    /**
     * Nothing waits here; callers pick ok() or failed() according to the outcome they expect, and
     * either call blocks until the listener answers.
     */
    private fun canAuthenticate(): Await<BiometricResult> {
        val a = Await<BiometricResult>()
        CynefenSDKLocalAuthentication.getInstance().canAuthenticate(listen<IOnCanAuthenticateListener>(a))
        return a
    }

    /**
     * Returns the same singleton that getInstance hands out, so later getInstance calls in the
     * test see the initialised object.
     */
    private fun initialised() = CynefenSDKLocalAuthentication.getInstance().also {
        it.init(app, "Unlock", "Confirm it is you", "Cancel", "Door")
    }

    @Test
    fun canAuthenticateBeforeInitReportsContextNotSet() {
        // initialised() is never called, so the instance left by the reset in setUp has no context
        // and reports this code.
        assertEquals(CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_AUTHENTICATION_CONTEXT_NOT_SET, canAuthenticate().failed().code)
    }

    @Test
    fun canAuthenticateTellsBiometricsDeviceCredentialsOrNeither() {
        // Once the instance is initialised, the answer follows the device flags set before each
        // call.
        initialised()
        device(biometrics = true, secured = true)
        // With both flags on, biometrics take priority over the device credential.
        assertEquals(BiometricResult.BIOMETRICS, canAuthenticate().ok())
        device(biometrics = false, secured = true)
        // Biometrics off on a secured device falls back to DEVICE_CREDENTIALS.
        assertEquals(BiometricResult.DEVICE_CREDENTIALS, canAuthenticate().ok())
        device(biometrics = false, secured = false)
        // Neither option is available: only the failure path is checked, not its code.
        canAuthenticate().failed()
    }

    /** Starts authenticate without an activity and answers the device-credential screen with [resultCode]. */
    private fun authenticateWithDeviceCredentials(resultCode: Int): Await<Unit> {
        // Biometrics are off but the device is secure, so the prompt activity hands over to the
        // device-credential screen instead of showing a biometric prompt.
        device(biometrics = false, secured = true)
        val a = Await<Unit>()
        // Without an activity, authenticate starts BiometricsActivity from the application, which
        // is why the intent is read from the application's shadow.
        initialised().authenticate(CancellationSignal(), listen<IOnAuthenticationListener>(a))
        val prompt = shadowOf(app).nextStartedActivity
        assertEquals(BiometricsActivity::class.java.name, prompt.component!!.className)
        // setup() runs create, start and resume, and while starting up the prompt activity
        // launches AuthenticationActivity.
        Robolectric.buildActivity(BiometricsActivity::class.java, prompt).setup()
        val fallback = shadowOf(app).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, fallback.component!!.className)
        val screen = Robolectric.buildActivity(AuthenticationActivity::class.java, fallback).setup().get()
        // The confirmation screen is started for a result, and answering it with resultCode is
        // what makes the listener report.
        val confirm = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(confirm.intent, resultCode, null)
        return a
    }

    @Test
    fun deviceCredentialConfirmedAuthenticates() {
        authenticateWithDeviceCredentials(Activity.RESULT_OK).ok()
    }

    @Test
    fun deviceCredentialScreenCancelledReportsCancel() {
        assertEquals(CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_AUTHENTICATION_CANCEL,
            authenticateWithDeviceCredentials(Activity.RESULT_CANCELED).failed().code)
    }

    @Test
    fun cancellingTheSignalEndsAPromptShownInAnActivity() {
        device(biometrics = true, secured = true)
        // When an activity is passed in, the prompt is shown inside that activity, so no
        // BiometricsActivity intent is involved.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val signal = CancellationSignal()
        val a = Await<Unit>()
        initialised().authenticate(activity, signal, listen<IOnAuthenticationListener>(a))
        // Cancelled straight after authenticate and before any biometric answer, and the listener
        // still receives the cancel code.
        signal.cancel()
        assertEquals(CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_AUTHENTICATION_CANCEL, a.failed().code)
    }
}
