/*
 * Handles a dialog button press in a way chosen by kind. With 0, target must be the main activity:
 * the dialog closes, credentials are handled as active, and any open scan is closed. With any
 * other kind, target runs as a callback and the shared current dialog is cleared.
 */
package app.handlers

import android.content.DialogInterface
import com.cynefen.pass.ui.activities.MainActivity
import accesspoints.AccessPointState
import app.ui.DialogUtils

class ActiveDialogClickListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialoginterface: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                (target as MainActivity).run {
                    dialoginterface.cancel()
                    handleUserCredentialsState(AccessPointState.ACTIVE, showOnboarding)
                    this.dialog.dismissDialog()
                    // The scan-closing callback is optional, and when it is null this call is
                    // skipped.
                    ScanCallbacks.closeCurrentAccessPointScan?.invoke()
                }
            }
            else -> {
                val f = target as () -> Unit
                f()
                dialoginterface.cancel()
                DialogUtils.currentDialog = null
            }
        }
    }
}
