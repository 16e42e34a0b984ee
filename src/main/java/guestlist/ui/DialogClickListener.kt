/*
 * Handles a dialog button press according to tag. Tag 0 needs target to be an AddGuestFragment and
 * backs out of it, and any other tag needs a no-argument function to run.
 */
package guestlist.ui

import android.content.DialogInterface
import app.ui.DialogUtils

internal class DialogClickListener(
    @JvmField val target: Any,
    val tag: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // 0: close the dialog and leave the add guest screen; otherwise run the agree action
        when (tag) {
            0 -> {
                val fragment = target as AddGuestFragment
                dialog.cancel()
                val activity = fragment.activity
                if (activity != null) {
                    // Skipped when the fragment is detached and activity is null.
                    activity.onBackPressed()
                }
                return
            }

            else -> {
                (target as () -> Unit).invoke()
                // The action runs before the dialog closes, and currentDialog is then cleared so
                // it no longer points at this dialog.
                dialog.cancel()
                DialogUtils.currentDialog = null
                return
            }
        }
    }
}
