/*
 * Cancels the dialog, then tells the verify-email screen the user confirmed cancelling.
 */
package app.handlers

import android.content.DialogInterface
import com.cynefen.pass.ui.activities.VerifyEmailActivity

class VerifyEmailCancelListener(val activity: VerifyEmailActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        activity.onCancelConfirmed()
    }
}
