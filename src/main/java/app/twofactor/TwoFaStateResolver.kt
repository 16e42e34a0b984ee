package app.twofactor

import androidx.fragment.app.u_2
import app.result.CynefenResult2
import com.cynefen.pass.features.account.authentication.twofactorauthentication.data.model.BiometricAuthenticationType
import com.cynefen.pass.features.account.authentication.twofactorauthentication.data.model.TwoFAState
import firebase.CynefenFirebaseService
import javax.inject.Inject
import twofa.TwoFAService

class TwoFaStateResolver @Inject constructor(
    private val cynefenFirebaseService: CynefenFirebaseService,
    private val twoFAService: TwoFAService,
    private val is2FAEnabledInBMPUseCase: IsTwoFaEnabledInBmpUseCase,
    private val isShouldPromptUserToOptFor2FAEnabledUseCase: ShouldPromptTwoFaOptInUseCase,
    private val promptThrottle: PromptThrottle
) {

    /**
     * The checks run in a fixed order and the first match decides the state, so reordering them
     * changes the result.
     */
    suspend fun resolveTwoFaState(biometricAuthenticationType: BiometricAuthenticationType, fragment: u_2?): TwoFAState {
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
        val isTwoFAEnabledInFirebase = (twoFAService.verifyTwoFaEnabled() is CynefenResult2.Success)
        if (!isTwoFAEnabledInFirebase) return TwoFAState.DISABLED
        // Check if currently the 2FA prompt is already preventing actions, otherwise prompt the user for authentication
        val isPromptCurrentlyActive = promptThrottle.isTwoFactorAuthPromptLocked()
        // The time is stamped on every call that gets this far, including calls that then return
        // early for SECURITY.
        promptThrottle.setLastAttempTime()
        // Only the SECURITY type skips while the prompt is locked, and every other type still
        // prompts.
        if (isPromptCurrentlyActive && biometricAuthenticationType == BiometricAuthenticationType.SECURITY) return TwoFAState.NOT_REQUIRED // Skip when it has just been prompted
        // The fragment overload is used when a host is available, otherwise the call without a
        // host.
        val twoFaStatusResult: CynefenResult2<Boolean> = if (fragment != null) {
            twoFAService.fetchTwoFaStatus(fragment)
        } else {
            twoFAService.fetchTwoFaStatus()
        }
        return when (twoFaStatusResult) {
            is CynefenResult2.Success -> {
                // Only outcomes that actually prompted the user are recorded for throttling.
                promptThrottle.recordAttempt()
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
                    promptThrottle.recordAttempt()
                    TwoFAState.FAILED
                }
            }
        }
    }
}
