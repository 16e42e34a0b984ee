/*
 * Handles the password dialog's button. It dismisses the dialog on an empty entry; otherwise it
 * marks the view model as loading and starts re-authentication with the entered password.
 */
package app.ui.fragments

import android.content.DialogInterface
import android.widget.EditText
import app.accesspoints.flows.RedeemPassReauthCallback
import com.cynefen.pass.viewmodels.RedeemPassViewModel

class PasswordDialogClickListener(
    private val fragment: ActivationDialogFragment,
    private val input: EditText
) : DialogInterface.OnClickListener {

    override fun onClick(
        di: DialogInterface?,
        i: Int
    ) {

        val redeemPassViewModel: RedeemPassViewModel = fragment.viewModel

        val ageConfirmedPassword = input.text.toString()

        // An empty entry signals dismissal and starts no request.
        if (ageConfirmedPassword.isEmpty()) {
            redeemPassViewModel.dismissEvent.value = Unit
            return
        }

        // A request already in flight makes repeated taps do nothing, so only one
        // re-authentication runs at a time.
        if (redeemPassViewModel.isLoading.value == true) {
            return
        }

        // Loading is set before the request so a second tap is rejected by the check above.
        redeemPassViewModel.isLoading.value = true

        // (the repository's removeObserver re-authenticates with the account's email and this password)
        redeemPassViewModel.accountRepository.removeObserver(
            RedeemPassReauthCallback(redeemPassViewModel),
            ageConfirmedPassword
        )
    }
}
