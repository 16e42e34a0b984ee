/*
 * Drives the tutorial pulse from the magic button state, starting and animating the pulsator on
 * PROCESSING.
 */
package app.onboarding

import androidx.lifecycle.Observer
import app.state.AccessPointState

class TutorialStateObserver(
    private val fragment: MagicButtonTutorialFragment
) : Observer<AccessPointState> {

    override fun onChanged(t: AccessPointState) {
        // Any state other than processing stops the pulse.
        if (t == AccessPointState.PROCESSING) {
            fragment.pulsator.start()
            // rotation(30f) sets an absolute target angle, so repeated PROCESSING states do not
            // turn the pulsator past 30 degrees.
            fragment.pulsator.animate()
                ?.rotation(30f)
                ?.setListener(PulsatorAnimationListener(fragment = fragment))
        } else {
            fragment.pulsator.stop()
        }
    }
}
