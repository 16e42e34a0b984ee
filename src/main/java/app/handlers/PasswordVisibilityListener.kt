/*
 * Toggles the register screen's password field between plain and masked text when the checkbox
 * changes.
 */
package app.handlers

import android.text.method.PasswordTransformationMethod
import android.widget.CompoundButton
import com.cynefen.pass.ui.activities.RegisterActivity

class PasswordVisibilityListener(val activity: RegisterActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            // A null transformation method shows the password as typed.
            activity.binding.passwordInput.transformationMethod = null
        } else {
            activity.binding.passwordInput.transformationMethod = PasswordTransformationMethod()
        }
    }
}
