/*
 * Handles the confirm button of an account deletion dialog by looking up how the account was
 * registered and starting the matching deletion path. Email accounts get a second dialog with a
 * password field, and ConfirmInputClickListener handles that dialog's positive button. Google and
 * Apple accounts go straight to the view model's deleteAccount, each with its own
 * provider-specific method object.
 */
package app.ui.fragments

import android.content.DialogInterface
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import model.AuthProvider
import com.cynefen.pass.R
import com.cynefen.pass.models.DeleteFirebaseAccountMethod
import com.cynefen.pass.ui.activities.MainActivity
import kotlinx.coroutines.launch

class DeleteAccountConfirmListener(private val fragment: SettingsFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        // The lookup and dialog work run inside lifecycleScope, so this coroutine is cancelled if
        // the fragment's lifecycle is destroyed first.
        fragment.lifecycleScope.launch {
            when ((fragment.viewModel.getRegisterMethodType())) {
                AuthProvider.EMAIL_AND_PASSWORD -> {
                    val inputField =
                        EditText(fragment.requireActivity())
                    // Combining the text class with the password variation masks the typed
                    // characters.
                    inputField.inputType =
                        InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    // The same field is set as the dialog view and handed to
                    // ConfirmInputClickListener, so the listener can read what the user typed.
                    AlertDialog.Builder(fragment.requireActivity())
                        .setMessage(
                            fragment.getString(
                                R.string.account_deletion_message
                            )
                        ).setView(inputField).setCancelable(true).setPositiveButton(
                            fragment.getString(R.string.delete_account),
                            ConfirmInputClickListener(fragment, inputField)
                        ).show()
                }
                AuthProvider.GOOGLE -> {
                    // The Google path also needs the host activity's googleSignInWrapper and a
                    // context, and the host is cast to MainActivity, which throws for any other
                    // activity.
                    fragment.viewModel.deleteAccount(
                        DeleteFirebaseAccountMethod.Google(
                            (fragment.requireActivity() as MainActivity).googleSignInWrapper,
                            fragment.requireContext(), true
                        ), fragment.requireActivity() as MainActivity
                    )
                }
                // The Apple path gets the host MainActivity twice, once inside the method object
                // and once as deleteAccount's second argument.
                AuthProvider.APPLE -> {
                    fragment.viewModel.deleteAccount(
                        DeleteFirebaseAccountMethod.Apple(
                            (fragment.requireActivity() as MainActivity),
                            true
                        ), fragment.requireActivity() as MainActivity
                    )
                }
                // No known provider (NONE): nothing to re-authenticate with.
                AuthProvider.NONE -> Unit
            }
        }
    }
}
