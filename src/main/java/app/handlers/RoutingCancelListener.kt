/*
 * Reacts to the user cancelling a dialog by asking the RoutingActivity to show its Play Services
 * dialog.
 */
package app.handlers

import android.content.DialogInterface
import com.cynefen.pass.ui.activities.RoutingActivity

class RoutingCancelListener(private val activity: RoutingActivity) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface?) {
        with(this) { activity.showPlayServicesDialog()
        }
    }
}
