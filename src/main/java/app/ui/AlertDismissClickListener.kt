/*
 * Click handler that runs the supplied dismissal callback first, then dismisses the given dialog.
 */
package app.ui

import android.app.Dialog
import android.view.View

class AlertDismissClickListener(
    private val alertDismissed: () -> Unit,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        alertDismissed.invoke()
        dialog.dismiss()
    }

}
