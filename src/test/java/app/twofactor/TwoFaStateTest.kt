/*
 * Checks how TwoFaStateResolver settles the 2FA state as the user signs in, then as stored
 * preferences change, on a device with no biometrics and no secure lock. Every step reuses one
 * resolver and one AppPreferences store, so each assert sees the writes made before it.
 */
package app.twofactor

import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import app.biometric.LocalAuthenticator
import app.push.firebase.AppPreferences
import app.push.firebase.EncryptedSharedPreferencesStore
import com.cynefen.pass.features.account.authentication.twofactorauthentication.data.model.BiometricAuthenticationType
import com.cynefen.pass.features.account.authentication.twofactorauthentication.data.model.TwoFAState
import com.cynefen.sdk.CynefenSDK
import com.cynefen.sdk.localauthentication.CynefenSDKLocalAuthentication
import com.cynefen.sdk.model.CynefenConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import testsupport.DataLayer

/** Whether the app asks for 2FA before an action: the first check that matches decides. */
@RunWith(RobolectricTestRunner::class)
class TwoFaStateTest {
    @Test
    fun signInOptInTheAccountSettingAndTheDeviceDecideInThatOrder() {
        val app = DataLayer.app
        CynefenSDK.getInstance().init(app, CynefenConfiguration("client", "secret", useSDKStorage = true))
        // Clears the static "instance" field by reflection, so the getInstance() call below builds
        // and inits a fresh object instead of one left by an earlier test.
        CynefenSDKLocalAuthentication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        CynefenSDKLocalAuthentication.getInstance().init(app, "Unlock", "Confirm it is you", "Cancel", "Door")
        // With biometrics unavailable and the keyguard not secure, the device offers no way to
        // confirm the user; this is what turns the last state into DISABLED.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsDeviceSecure(false)
        val firebase = DataLayer.firebaseService()
        // The same store is handed to both use cases, so the putBoolean calls below are seen by
        // the resolver.
        val session = AppPreferences(EncryptedSharedPreferencesStore(app))
        val resolver = TwoFaStateResolver(
            firebase, LocalAuthenticator(), IsTwoFaEnabledInBmpUseCase(session), ShouldPromptTwoFaOptInUseCase(session), TwoFaSessionChecker(),
        )
        fun state() = DataLayer.run { resolver.resolveTwoFaState(BiometricAuthenticationType.SECURITY, null) }

        // No one is signed in yet, so the first check already gives NOT_REQUIRED.
        assertEquals(TwoFAState.NOT_REQUIRED, state())
        DataLayer.run { firebase.signInAnonymously2() }
        // no choice stored yet: the user is asked to opt in
        assertEquals(TwoFAState.OPT_IN, state())
        // A stored false stops the opt-in prompt, and the account setting is not yet on.
        session.putBoolean("PREF_KEY_SHOULD_PROMPT_USER_TO_OPT_FOR_2FA", false)
        assertEquals(TwoFAState.NOT_REQUIRED, state())
        session.putBoolean("PREF_KEY_2FA_ENABLED", true)
        // the account wants 2FA but the device has no lock screen or biometrics
        assertEquals(TwoFAState.DISABLED, state())
    }
}
