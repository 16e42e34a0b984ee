/*
 * Any click on the bound view dismisses the given dialog and does nothing else.
 */
package app.handlers

import android.app.Dialog
import android.view.View
import com.cynefen.pass.ui.activities.RegisterActivity

/** Closes the forgot-password dialog of [activity] (its footer link back to sign-in). */
class DismissDialogClickListener(private val dialog: Dialog, private val activity: RegisterActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // dismiss also fires the dialog's dismiss listeners.
        dialog.dismiss()
    }
}
