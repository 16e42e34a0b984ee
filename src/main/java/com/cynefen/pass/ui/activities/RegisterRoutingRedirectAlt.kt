/*
 * Opens RoutingActivity from the held RegisterActivity, then finishes that activity, removing
 * registration from the back stack.
 */
package com.cynefen.pass.ui.activities

import android.content.Intent

class RegisterRoutingRedirectAlt(
    val activity: RegisterActivity
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, RoutingActivity::class.java))
        activity.finish()
    }
}
