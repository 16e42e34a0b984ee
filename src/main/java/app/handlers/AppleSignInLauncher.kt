/*
 * Wraps the start of Apple sign-in as a plain function, so a dialog can hold it as its confirm
 * action.
 */
package app.handlers

import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.handleAppleSignInFlow
import com.cynefen.pass.ui.activities.RegisterActivity
import kotlinx.coroutines.launch

/** The "I agree" action of the Apple account consent dialog: starts the Apple sign-in flow. */
class AppleSignInLauncher(private val activity: RegisterActivity) : () -> Unit {
    override fun invoke() {
        // The flow suspends, so it is launched in the view model's scope; it is cancelled if that
        // view model is cleared.
        activity.viewModel.viewModelScope.launch {
            activity.viewModel.handleAppleSignInFlow(activity)
        }
    }
}
