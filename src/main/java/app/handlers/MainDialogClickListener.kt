/*
 * Dialog button handler. Kind 0 casts target to the main activity, cancels the dialog and restarts
 * the app. Any other kind runs target as a no-argument callback, cancels the dialog and clears
 * DialogUtils.currentDialog.
 */
package app.handlers

import android.content.DialogInterface
import com.cynefen.pass.ui.activities.MainActivity
import app.ui.DialogUtils

class MainDialogClickListener(private val target: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialoginterface: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                (target as MainActivity).run {
                    dialoginterface.cancel()
                    restartApp()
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
