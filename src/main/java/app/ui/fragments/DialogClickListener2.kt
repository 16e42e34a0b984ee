package app.ui.fragments

import android.app.Dialog
import android.view.View

class DialogClickListener2(
    private val target: View.OnCreateContextMenuListener,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Type 0 dismisses the target as a Dialog. Any other value sends a back press to the
        // activity of a ShareFeedbackFragment target.
        when (type) {
            0 -> (target as Dialog).dismiss()
            else -> (target as ShareFeedbackFragment).apply { activity?.onBackPressed() }
        }
    }
}
