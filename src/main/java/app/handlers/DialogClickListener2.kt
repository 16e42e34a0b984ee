/*
 * Handles a dialog button press by label: 0 starts an asynchronous security provider install, with
 * the RoutingActivity as both context and listener, and any other label sends the
 * GuestManagementFragment's activity back and dismisses the dialog.
 */
package app.handlers

import android.content.DialogInterface
import com.cynefen.pass.ui.activities.RoutingActivity
import com.google.android.gms.security.ProviderInstaller
import guestlist.ui.GuestManagementFragment

// label selects which dialog this listener serves; context is that dialog's owner
class DialogClickListener2(private val context: Any, private val label: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (label) {
            0 -> {
                // A context that does not match the label throws ClassCastException here.
                val activity = context as RoutingActivity
                ProviderInstaller.installIfNeededAsync(activity, activity)
            }
            else -> {
                val fragment = context as GuestManagementFragment
                fragment.requireActivity().onBackPressed()
                dialog?.dismiss()
            }
        }
    }
}
