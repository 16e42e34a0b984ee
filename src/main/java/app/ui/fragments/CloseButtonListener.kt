/*
 * Serves two screens, chosen by kind; the target is untyped, so a kind that does not match it
 * fails with ClassCastException at the first click.
 */
package app.ui.fragments

import android.view.View
import android.view.animation.TranslateAnimation
import androidx.fragment.app.Fragment
import app.onboarding.AnimationEndListener
import app.onboarding.OnboardingEditDoorFragment

/**
 * kind 1: the close button of the onboarding edit menu (OnboardingEditDoorFragment): slides the
 * menu down and shows the hints again; the door row comes back when the slide ends
 * (AnimationEndListener). Any other kind: the screen's close icon (the target is the fragment).
 */
class CloseButtonListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind but 1, e.g. 0, takes the back path, which does nothing when the fragment has no
        // activity.
        when (kind) {
            1 -> {
                val fragment = target as OnboardingEditDoorFragment
                val binding = fragment.binding
                // Moves the menu from its place down by the fragment view's height, e.g. 1600 px
                // for a 1600 px view, over 500 ms.
                val slideDown = TranslateAnimation(0f, 0f, 0f, fragment.requireView().height.toFloat()).apply {
                    duration = 500
                    setAnimationListener(AnimationEndListener(fragment))
                }
                binding.containerLayout.startAnimation(slideDown)
                binding.containerLayout.visibility = View.GONE
                binding.tvGreateCustomizeDoorNow.visibility = View.GONE
                binding.magicButton.visibility = View.GONE
                // The arrow and the swipe hint show at once, just as the edit controls above were
                // hidden at once.
                binding.ivArrow.visibility = View.VISIBLE
                binding.tvSwipeLeftToEdit.visibility = View.VISIBLE
            }
            else -> (target as Fragment).activity?.onBackPressed()
        }
    }
}
