/*
 * Reveals the verify-email debug menu on a double click and hides its trigger; single and triple
 * clicks do nothing.
 */
package app.handlers

import android.view.View
import app.ui.views.MultiClickListener
import com.cynefen.pass.ui.activities.VerifyEmailActivity

class VerifyEmailProgressListener(val activity: VerifyEmailActivity) : MultiClickListener() {
    override fun onSingleClick() {}

    override fun onDoubleClick() {
        activity.binding.debugMenu.visibility = View.VISIBLE
        activity.binding.debugMenuTrigger.visibility = View.GONE
    }
    override fun onTripleClick() {}
}
