/*
 * Shows each message it receives as a short toast, using the fragment's context.
 */
package app.call

import android.widget.Toast

class ToastShower(private val fragment: MeldaTroFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
