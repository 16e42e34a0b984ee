/*
 * The listener picks its behaviour from the runtime type of first, not from a kind flag.
 */
package app.handlers

import android.app.Dialog
import android.view.View

/**
 * Closes a full-screen dialog from one of its views. Given an action first (the minimum-version
 * alert), the action runs before the dialog closes; given the dialog first (the forgot-password
 * back button, with its activity second), the dialog just closes.
 */
class DialogClickListener(private val first: Any, private val second: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        // When first is a Dialog, second is never read.
        if (first is Dialog) {
            first.dismiss()
        } else {
            // Otherwise first must be a no-argument function and second a Dialog. The action runs
            // before dismiss.
            @Suppress("UNCHECKED_CAST")
            (first as () -> Unit)()
            (second as Dialog).dismiss()
        }
    }
}
