/*
 * Makes the edit-door fragment's included access point swipe layout visible again once an
 * animation ends; start and repeat events are ignored.
 */
package app.onboarding

import android.view.View
import android.view.animation.Animation

class AnimationEndListener(private val fragment: OnboardingEditDoorFragment) :
    Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {
        fragment.binding.includedAccessPoint.swipeLayout.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
