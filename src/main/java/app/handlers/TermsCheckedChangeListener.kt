/*
 * Bridges the register screen's check box to its view model, so each check or uncheck is written
 * straight into the terms-accepted value with no further checks.
 */
package app.handlers

import android.widget.CompoundButton
import com.cynefen.pass.ui.activities.RegisterActivity

/** The terms check box of the register screen: its state is the view model's terms acceptance. */
class TermsCheckedChangeListener(private val activity: RegisterActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        activity.viewModel.isTermsAccepted.value = isChecked
    }
}
