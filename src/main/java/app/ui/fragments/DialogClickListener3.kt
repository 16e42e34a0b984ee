package app.ui.fragments

import android.app.Dialog
import android.view.View
import com.cynefen.pass.ui.activities.MainActivity

// kind 0: "tell me more" button of the feedback dialog; any other kind: dismiss, then run the callback
class DialogClickListener3(private val dialog: Dialog, private val target: Any, private val kind: Int) : View.OnClickListener {
    /**
     * Kind 0 expects the target to be a ShareFeedbackFragment, and any other kind expects a
     * Function0; a wrong target throws ClassCastException.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val fragment = target as ShareFeedbackFragment
                // Dismissing before navigating back keeps the dialog from outliving the fragment
                // it belongs to.
                dialog.dismiss()
                fragment.activity?.onBackPressed()
                (fragment.activity as MainActivity).openWebPage("https://research.example/user-research-program/")
            }
            else -> {
                // Dialog is closed before the callback runs, so the callback may open another
                // dialog.
                val okClicked = target as Function0<*>
                dialog.dismiss()
                okClicked.invoke()
            }
        }
    }
}
