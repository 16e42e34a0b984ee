/*
 * Serves two dialogs from one class, chosen by kind, whichever button was pressed.
 */
package app.ui.fragments

import android.content.DialogInterface
import app.ui.DialogUtils
import kotlin.jvm.functions.Function0

class DialogClickListener constructor(val owner: Any, val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val instance = owner as SettingsFragment
                dialog.cancel()
                // Resets the view model's flag so its state matches the cancelled dialog.
                instance.viewModel.showDialog.value = false
            }
            else -> {
                // The callback runs first, so if it throws, the dialog stays open and
                // DialogUtils.currentDialog keeps its value.
                val self = owner as Function0<*>
                self()

                dialog.cancel()
                DialogUtils.currentDialog = null
            }
        }
    }
}
