package app.twofactor

import androidx.fragment.app.FragmentActivity
import app.localauth.PushNotificationTokenProvider as TwoFAService
import app.result.SdkResult as CynefenResult2
import com.cynefen.pass.features.account.authentication.twofactorauthentication.data.model.BiometricAuthenticationType
import com.cynefen.pass.features.account.authentication.twofactorauthentication.data.model.TwoFAState
import firebase.CynefenFirebaseService
import javax.inject.Inject

class TwoFaStateResolver @Inject constructor(
    private val cynefenFirebaseService: CynefenFirebaseService,
    private val twoFAService: TwoFAService,
    private val is2FAEnabledInBMPUseCase: IsTwoFaEnabledInBmpUseCase,
    private val isShouldPromptUserToOptFor2FAEnabledUseCase: ShouldPromptTwoFaOptInUseCase,
    private val twoFaSessionChecker: TwoFaSessionChecker
) {

    /**
     * The checks run in a fixed order and the first match decides the state, so reordering them
     * changes the result.
     */
    suspend fun resolveTwoFaState(biometricAuthenticationType: BiometricAuthenticationType, fragment: FragmentActivity?): TwoFAState {
        // 1. Firebase user not signed in
        if (!cynefenFirebaseService.isSignedIn()) return TwoFAState.NOT_REQUIRED
        // 2. Verify everything is in order to prompt the user
        // Check if we should prompt the user to opt-for 2FA
        val shouldPromptUserToOptForBM = isShouldPromptUserToOptFor2FAEnabledUseCase()
        // A pending opt-in prompt wins over every later check, including whether 2FA is enabled in
        // BMP.
        if (shouldPromptUserToOptForBM) return TwoFAState.OPT_IN
        // Check if 2FA is enabled in BMP
        val is2FAEnabledInBMP = is2FAEnabledInBMPUseCase()
        if (!is2FAEnabledInBMP) return TwoFAState.NOT_REQUIRED
        // Check if 2FA is enabled in Firebase
        val isTwoFAEnabledInFirebase = (twoFAService.canAuthenticate2() is CynefenResult2.Success)
        if (!isTwoFAEnabledInFirebase) return TwoFAState.DISABLED
        // Check if currently the 2FA prompt is already preventing actions, otherwise prompt the user for authentication
        val isPromptCurrentlyActive = twoFaSessionChecker.isTwoFactorAuthPromptLocked()
        // The time is stamped on every call that gets this far, including calls that then return
        // early for SECURITY.
        twoFaSessionChecker.setLastAttempTime()
        // Only the SECURITY type skips while the prompt is locked, and every other type still
        // prompts.
        if (isPromptCurrentlyActive && biometricAuthenticationType == BiometricAuthenticationType.SECURITY) return TwoFAState.NOT_REQUIRED // Skip when it has just been prompted
        // The fragment overload is used when a host is available, otherwise the call without a
        // host.
        val twoFaStatusResult: CynefenResult2<Unit> = if (fragment != null) {
            twoFAService.authenticate2(fragment)
        } else {
            twoFAService.authenticateWithoutUi()
        }
        return when (twoFaStatusResult) {
            is CynefenResult2.Success -> {
                // Only outcomes that actually prompted the user are recorded for throttling.
                twoFaSessionChecker.recordAttempt()
                TwoFAState.SUCCESS
            }
            is CynefenResult2.Failed -> {
                // These two error codes map to NOT_REQUIRED and are not recorded as attempts,
                // unlike every other failure.
                if (twoFaStatusResult.error.code == -4000 ||
                    twoFaStatusResult.error.code == -4006
                ) {
                    TwoFAState.NOT_REQUIRED
                } else {
                    twoFaSessionChecker.recordAttempt()
                    TwoFAState.FAILED
                }
            }
        }
    }
}
