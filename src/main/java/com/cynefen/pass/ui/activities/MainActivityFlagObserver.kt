/*
 * Calls showRedeemPass on MainActivity when invoked with true; false does nothing.
 */
package com.cynefen.pass.ui.activities

class MainActivityFlagObserver(private val activity: MainActivity) : Function1<Boolean, Unit> {
    override fun invoke(shouldRedeem: Boolean) {
        if (shouldRedeem) {
            activity.showRedeemPass()
        }
    }
}
