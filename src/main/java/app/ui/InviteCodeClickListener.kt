/*
 * Button handler that reports true to the callback and then dismisses the redeem-pass error
 * dialog.
 */
package app.ui

import android.app.Dialog
import android.view.View

class InviteCodeClickListener(
    private val enterInviteCodeClicked: (Boolean) -> Unit,
    private val redeemPassErrorDialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        enterInviteCodeClicked.invoke(true);
        redeemPassErrorDialog.dismiss()
    }

}
