package app.ui.fragments

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.cynefen.pass.ui.activities.MainActivity

/**
 * A click listener that opens the overlay permission settings of this app and cancels the dialog.
 */
class OverlayPermissionClickListener(private val fragment: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        with(fragment.activity as MainActivity) {
            // The "package:" URI makes the settings screen open for this app alone instead of the
            // full app list.
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            // Cancelling the dialog after starting the settings screen means it is gone when the
            // user comes back.
            dialog.cancel()
        }
    }
}
