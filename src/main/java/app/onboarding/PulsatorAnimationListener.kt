/*
 * Sets the tutorial fragment's pulsator to visible when the animation this listener is attached to
 * ends.
 */
package app.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class PulsatorAnimationListener(
    private val fragment: MagicButtonTutorialFragment
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        fragment.pulsator.visibility = View.VISIBLE
    }
}
