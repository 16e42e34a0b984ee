/*
 * Runs the action, cancels the dialog and clears DialogUtils.currentDialog so later calls build
 * anew.
 */
package app.ui

import android.content.DialogInterface

class PositiveClickListener(private val positiveAction: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface, p1: Int) {
        positiveAction.invoke()
        p0.cancel()
        DialogUtils.currentDialog = null
    }
}
