/*
 * Builds a share message from the guest name, the view model's start and end dates joined with the
 * given time texts, and the access code. It then opens a system chooser that sends the message as
 * plain text and leaves the add guest screen.
 */
package guestlist.ui

import android.content.DialogInterface
import android.content.Intent
import com.cynefen.pass.R

internal class ShareAccessCodeListener
/**
 * The callback that shares the guest's access code when the dialog button is pressed.
 */
constructor(
    private val fragment: AddGuestFragment,
    private val startTimeText: String?,
    private val endTimeText: String?,
    private val accessCode: String
) : DialogInterface.OnClickListener {

    /**
     * Sends the access code message to a chosen app and leaves the screen.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        val accessCode = this.accessCode
        dialog.cancel()

        val guestName = fragment.guestName
        val addGuestViewModel = fragment.viewModel
        // A null date value or time text becomes the text "null" through toString and string
        // concatenation.
        val startDateTime = addGuestViewModel.startDateData.value.toString() + " " + startTimeText
        val endDateTime = addGuestViewModel.endDateData.value.toString() + " " + endTimeText
        val str = fragment.getString(
            R.string.smart_home_share_access_code_message,
            guestName,
            startDateTime,
            endDateTime,
            accessCode
        )

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, str)
        // The chooser lets the user pick the receiving app each time, and requireContext throws if
        // the fragment is detached.
        fragment.requireContext().startActivity(Intent.createChooser(intent, "Share"))
        dialog.dismiss()

        val activity = fragment.activity
        if (activity != null)
            // The back press runs after the chooser is started, so the add guest screen closes
            // behind it.
            activity.onBackPressed()
    }
}
