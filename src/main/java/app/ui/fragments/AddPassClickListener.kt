/*
 * Each tap builds a new task from the fragment's view model and activity and runs it;
 * requireActivity throws if the fragment is detached.
 */
package app.ui.fragments

import android.view.View
import app.accesspoints.flows.RedeemPassManualRedeemTask

/** The redeem screen's add button: redeems the two codes typed (after local authentication when the user can give it). */
class AddPassClickListener(private val fragment: ActivationDialogFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        RedeemPassManualRedeemTask(fragment.viewModel, fragment.requireActivity()).run()
    }
}
