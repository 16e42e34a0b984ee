/*
 * Routes a click to one of three screens according to the integer field: 0 treats target as a
 * RegisterActivity, 1 as a SmartHomeLoginFragment, and any other value as a CalteLorFragment. The
 * caller must pair the field with a target of the matching type, because the cast runs on each
 * click and throws ClassCastException if they disagree.
 */
package app.handlers

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import app.accesspoints.flows.handleAppleSignInFlow
import app.call.NoOpAction
import caltelor.CalteLorFragment
import app.ui.DialogUtils
import app.ui.fragments.EditSmartHomeDeviceDialogFragment
import app.ui.fragments.SmartHomeLoginFragment
import com.cynefen.pass.R
import com.cynefen.pass.ui.activities.RegisterActivity
import kotlinx.coroutines.launch

class ActionClickListener(val target: Any, val field: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (field) {
            0 -> {
                (target as RegisterActivity).let {
                    // Only a value of exactly true starts the sign-in flow in the view model's
                    // scope; false or a null LiveData value falls through to the two-button
                    // dialog, whose button actions are AppleSignInLauncher and NoOpAction.
                    if (it.viewModel.isPasswordVisible.value == true) {
                        it.viewModel.viewModelScope.launch {
                            it.viewModel.handleAppleSignInFlow(it)
                        }
                    } else {
                        DialogUtils.showTwoButtonDialog(
                            it.getString(R.string.create_apple_account_link),
                            it.getString(R.string.create_apple_account_link_message),
                            it,
                            it.getString(R.string.IAgreeKey),
                            it.getString(R.string.dialog_feedback_submitted_no_thanks),
                            AppleSignInLauncher(it),
                            NoOpAction(),
                        )
                    }
                }
            }
            1 -> {
                (target as SmartHomeLoginFragment).let {
                    it.activity?.onBackPressed()
                }
            }
            else -> (target as CalteLorFragment).let {
                // The keyboard is hidden and focus cleared before the dialog opens; the safe calls
                // skip the focus step when nothing has focus, and requireActivity throws
                // IllegalStateException if the fragment is detached.
                val inputMethodManager: InputMethodManager = it.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(it.requireActivity().currentFocus?.windowToken, 0)
                it.requireActivity().currentFocus?.clearFocus()
                val editDialog: Bundle = Bundle().apply {
                    // The fragment's device goes into the arguments under this key, where
                    // EditSmartHomeDeviceDialogFragment can read it back.
                    putSerializable("EDIT_DIALOG_SMART_HOME_DEVICE", it.device)
                }
                // The dialog is shown on the activity's support fragment manager rather than the
                // fragment's child manager; if activity is null nothing is shown.
                it.activity?.supportFragmentManager?.let { fragmentManager ->
                    fragmentManager.let { fragmentManager ->
                        val dialogEditSmartHomeDeviceFragment = EditSmartHomeDeviceDialogFragment().also { editDialogFragment ->
                            editDialogFragment.arguments = editDialog
                        }
                        dialogEditSmartHomeDeviceFragment.show(
                            fragmentManager,
                            "BSH Device Edit",
                        )
                    }
                }
            }
        }
    }
}
