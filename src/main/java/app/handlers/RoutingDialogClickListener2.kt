/*
 * On a button press, sets the routing activity's providerInstallPending flag before dismissing the
 * dialog and starting the given intent, so the flag is already true when that intent launches.
 */
package app.handlers

import android.content.DialogInterface
import android.content.Intent
import com.cynefen.pass.ui.activities.RoutingActivity

class RoutingDialogClickListener2(private val activity: RoutingActivity, private val intent: Intent) : DialogInterface.OnClickListener {
    override fun onClick(dialoginterface: DialogInterface, i: Int) {
        activity.providerInstallPending = true
        dialoginterface.dismiss()
        activity.startActivity(intent)
    }
}
