/*
 * Runs the click action chosen by the type code. Code 0 dismisses a DigitalBadgeDialogFragment, 1
 * presses back, 2 saves favorites, and any other code dismisses a Dialog.
 */
package app.ui.fragments

import android.app.Dialog
import android.view.View
import favorites.ManageFavoritesFragment

class SwitchClickListener(
    private val target: View.OnCreateContextMenuListener,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The target's class must match its code, or the cast throws ClassCastException.
        when (type) {
            0 -> (target as DigitalBadgeDialogFragment).dismiss()
            1 -> (target as NavigationMenuFragment).apply { activity?.onBackPressed() }
            2 -> (target as ManageFavoritesFragment).apply {
                viewModel.saveFavorites()
            }
            else -> (target as Dialog).dismiss()
        }
    }
}
