/*
 * The kind picks the action at click time; the untyped target must match it or the cast throws
 * ClassCastException, and the back path does nothing once the fragment is detached.
 */
package app.ui.fragments

import android.view.View
import androidx.fragment.app.Fragment
import app.onboarding.OnboardingEditDoorFragment

/**
 * kind 1: a tap on the onboarding door row's action opens the edit menu (OnboardingEditDoorFragment);
 * any other kind: the screen's back button (the target is the fragment).
 */
class DialogButtonListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> (target as OnboardingEditDoorFragment).showEditDialog()
            else -> (target as Fragment).activity?.onBackPressed()
        }
    }
}
