/*
 * Asks the two-factor use case to resolve a state for the given biometric type and activity, then
 * turns that state into a view model event. Opt-in fires a reset, disabled fires a logout, failed
 * starts a biometric logout, and any other state does nothing.
 */
package app.accesspoints.flows

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.cynefen.pass.features.account.authentication.twofactorauthentication.data.model.BiometricAuthenticationType
import com.cynefen.pass.features.account.authentication.twofactorauthentication.data.model.TwoFAState
import com.cynefen.pass.viewmodels.MainViewModel
import kotlinx.coroutines.launch

suspend fun twoFARequestCoroutine(
    model: MainViewModel,
    type: BiometricAuthenticationType,
    fragmentManager: FragmentActivity
) {
    when (model.requestTwoFAFromUserUseCase.resolveTwoFaState(type, fragmentManager)) {
        TwoFAState.OPT_IN -> {
            model.resetEvents.value = Unit
        }
        TwoFAState.DISABLED -> {
            model.logoutEvent.value = Unit
        }
        // Launched in the view model's scope, so this function returns without waiting for the
        // logout to finish.
        TwoFAState.FAILED -> model.viewModelScope.launch {
            model.logoutFromBiometrics()
        }
        else -> Unit
    }
}
