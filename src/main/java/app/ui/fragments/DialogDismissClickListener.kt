/*
 * Dismisses an alert dialog on click, then runs the smart home confirmation with the stored
 * confirmed flag.
 */
package app.ui.fragments

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DialogDismissClickListener(
    private val dialog: AlertDialog,
    private val owner: SmartHomeLoginFragment,
    private val confirmed: Boolean
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        // This uses the fragment's lifecycle scope, not the view's, so the confirmation keeps
        // running after the dialog is gone.
        owner.lifecycleScope.launch {
            SmartHomeConfirmCoroutine(owner, confirmed).run()
        }
    }
}
