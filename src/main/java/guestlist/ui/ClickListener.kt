package guestlist.ui

import android.text.method.PasswordTransformationMethod
import android.view.View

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
                // Any nonzero tag needs target to be ud.v_2, or the cast throws
                // ClassCastException.
                val controller = target as ud.v_2
                if (controller.f != null) {
                    // The cursor end is read before the transformation is swapped and restored
                    // afterwards only when non-negative.
                    val selectionEnd = controller.f.selectionEnd
                    if (controller.f != null && controller.f.transformationMethod is PasswordTransformationMethod) {
                        // A null transformation shows the text plainly; otherwise the password
                        // mask is applied.
                        controller.f.transformationMethod = null
                    } else {
                        controller.f.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        controller.f.setSelection(selectionEnd)
                    }
                    controller.q()
                }
                return
            }
        }
    }
}
