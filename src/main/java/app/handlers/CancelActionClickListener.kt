/*
 * Turns a stored callback into an alert's cancel-button listener. On a click it runs the callback,
 * cancels the alert and resets DialogUtils' shared dialog reference.
 */
package app.handlers

import android.content.DialogInterface
import app.ui.DialogUtils

/**
 * The cancel button of an alert: runs [action] (kind 1, a no-argument function), closes the alert
 * and clears the shared dialog reference.
 */
class CancelActionClickListener(private val action: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The cast does not check kind, so an action that isn't a no-argument function throws
        // here, before the alert is cancelled.
        @Suppress("UNCHECKED_CAST")
        (action as () -> Unit)()
        dialog.cancel()
        DialogUtils.currentDialog = null
    }
}
