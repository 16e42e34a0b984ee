/*
 * Hands the click to the activity's Google sign-in helper, which starts the sign-in.
 */
package app.handlers

import android.view.View
import com.cynefen.pass.ui.activities.RegisterActivity

/** The register screen's Google button: opens Google sign-in; its result returns to the activity. */
class GoogleSignUpClickListener(private val activity: RegisterActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // No result is read here; the outcome comes back later through the activity.
        activity.googleSignInHelper.signIn()
    }
}
