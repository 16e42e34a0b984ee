/*
 * Forwards clicks on the mode button to the view model, which holds whether the form signs up or
 * logs in.
 */
package app.handlers

import android.view.View
import com.cynefen.pass.ui.activities.RegisterActivity

/**
 * The register screen's mode button ("Log in" while the form signs up, "Sign up" while it logs
 * in): it switches the email form between the two, as the binding's own click on it does; the
 * form's submit button (loginButton) signs up or in.
 */
class EmailSignUpClickListener(private val activity: RegisterActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Each click flips the mode, so two clicks bring the form back to where it started. kind
        // does not change this.
        activity.viewModel.toggleSignInMode()
    }
}
