/*
 * Handles confirmation of a password prompt. An empty password only fires the refresh event.
 * Otherwise, if no redeem is in progress (null or false), the flag is set and re-authentication
 * starts with a result handler for the email and access code.
 */
package app.handlers

import android.content.DialogInterface
import android.widget.EditText
import com.cynefen.pass.ui.activities.MainActivity

class EmailPasswordDialogClickListener(private val activity: MainActivity, private val emails: List<String>, private val passwordInput: EditText) : DialogInterface.OnClickListener {
    override fun onClick(dialoginterface: DialogInterface, i: Int) {
        activity.run {
            viewModel.run {
                // The first entry is the email and the last is the access code; a one-element list
                // uses it for both, and an empty list throws.
                val email = emails.first()
                val accessCode = emails.last()
                val password = passwordInput.text.toString()
                if (password.isEmpty()) {
                    refreshSuccessEvent.value = Unit
                } else if (redeemInProgress.value == null || redeemInProgress.value?.not() == true) {
                    redeemInProgress.value = true
                    // (the repository's removeObserver re-authenticates with the account's email and this password)
                    accountRepository.removeObserver(RedeemResultHandler(this, email, accessCode), password)
                }
            }
        }
    }
}
