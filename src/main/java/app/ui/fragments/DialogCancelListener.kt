/*
 * Handles the cancel button of an activation dialog. It cancels the dialog and asks the hosting
 * MainActivity to handle the ACTIVE credential state, passing isVersionRequired along.
 */
package app.ui.fragments

import android.content.DialogInterface
import com.cynefen.pass.ui.activities.MainActivity
import accesspoints.AccessPointState

class DialogCancelListener(activationDialogFragment: ActivationDialogFragment, private val isVersionRequired: Boolean) : DialogInterface.OnClickListener {
    private val activationDialogFragment: ActivationDialogFragment

    init {
        this.activationDialogFragment = activationDialogFragment
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        // The fragment must still be attached to a MainActivity host, because the cast below
        // throws otherwise.
        val activity = activationDialogFragment.activity
        (activity as MainActivity).handleUserCredentialsState(AccessPointState.ACTIVE, isVersionRequired)
    }
}
