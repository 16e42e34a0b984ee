/*
 * Opens the redeem pass screen in the host activity when told it is visible.
 */
package app.ui.fragments

import com.cynefen.pass.ui.activities.MainActivity

class RedeemPassVisibilityHandler(
    private val fragment: ActivationDialogFragment
) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        // False is ignored. The cast throws if the host isn't MainActivity.
        if (visible) (fragment.activity as MainActivity).showRedeemPass()
    }
}
