/*
 * Closes the dialog, then makes the fragment's activity, if attached, go back.
 */
package app.ui.fragments

import android.app.Dialog
import android.view.View

class DismissClickListener(
    private val dialog: Dialog,
    private val fragment: ShareFeedbackFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        fragment.activity?.onBackPressed()
    }
}
