package guestlist.ui

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.google.android.material.textfield.TextInputLayout

internal class ClickListener(
    @JvmField val target: Any,
    val tag: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 0: leave the add guest screen; otherwise toggle the password visibility of the field
        when (tag) {
            0 -> {
                val activity = (target as AddGuestFragment).activity
                if (activity != null) {
                    activity.onBackPressed()
                }
                return
            }

            else -> {
                // Any nonzero tag needs target to be the password field's TextInputLayout (whose
                // end icon was tapped), or the cast throws ClassCastException.
                val controller = target as TextInputLayout
                val field = controller.editText
                if (field != null) {
                    // The cursor end is read before the transformation is swapped and restored
                    // afterwards only when non-negative.
                    val selectionEnd = field.selectionEnd
                    if (field.transformationMethod is PasswordTransformationMethod) {
                        // A null transformation shows the text plainly; otherwise the password
                        // mask is applied.
                        field.transformationMethod = null
                    } else {
                        field.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        field.setSelection(selectionEnd)
                    }
                    controller.refreshEndIconDrawableState()
                }
                return
            }
        }
    }
}
