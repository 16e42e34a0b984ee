/*
 * One listener class serves two unrelated buttons, and kind decides how target is cast and what a
 * click does.
 */
package app.handlers

import android.view.View
import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.ForgotPasswordEmailSender
import app.ui.fragments.DigitalBadgeDialogFragment
import com.cynefen.pass.ui.activities.RegisterActivity
import kotlinx.coroutines.launch

/**
 * kind 0: the forgot-password dialog's send button on [target] (a RegisterActivity): sends the
 * reset email to the address typed in the dialog. Any other kind: the digital badge's add-to-wallet
 * row on [target] (a DigitalBadgeDialogFragment).
 */
class ClickActionListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // The address is read when the button is clicked, so edits made after the dialog
            // opened are sent. isLoading is set before the coroutine starts, so the loading state
            // shows at once.
            0 -> (target as RegisterActivity).let {
                val email = it.forgotPassBinding.emailInput.text.toString()
                it.viewModel.isLoading.value = true
                it.viewModel.viewModelScope.launch {
                    // The sender runs in viewModelScope, so the request is cancelled if the view
                    // model is cleared.
                    ForgotPasswordEmailSender(it.viewModel, email).send()
                }
            }
            else -> (target as DigitalBadgeDialogFragment).let {
                // Every kind other than 0 takes this branch. With no credential ID the click does
                // nothing; otherwise the pass is added to the wallet with the flag true.
                it.listItemPass.credentialID?.let { credentialId ->
                    it.viewModel.addPassToWallet(credentialId, true)
                }
            }
        }
    }
}
