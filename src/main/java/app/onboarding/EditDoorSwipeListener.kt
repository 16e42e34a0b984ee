/*
 * Swaps the edit-door hint captions as the access point row swipes: opening shows the
 * tap-the-tool-icon hint, closing brings back the swipe-left hint.
 */
package app.onboarding

import android.view.View
import com.chauthai.swipereveallayout.SwipeRevealLayout

class EditDoorSwipeListener(private val fragment: OnboardingEditDoorFragment) :
    SwipeRevealLayout.SwipeListener {
    override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {}

    override fun onOpened(view: SwipeRevealLayout) {
        // INVISIBLE rather than GONE keeps each caption's layout space, so the other caption does
        // not shift.
        fragment.binding.tvSwipeLeftToEdit.visibility = View.INVISIBLE
        fragment.binding.tvTapOnToolIconToOpenEditMenu.visibility = View.VISIBLE
    }

    override fun onClosed(view: SwipeRevealLayout) {
        fragment.binding.tvTapOnToolIconToOpenEditMenu.visibility = View.INVISIBLE
        fragment.binding.tvSwipeLeftToEdit.visibility = View.VISIBLE
    }
}
