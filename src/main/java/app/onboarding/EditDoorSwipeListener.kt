package app.onboarding

import android.view.View
import com.chauthai.swipereveallayout.SwipeRevealLayout

class EditDoorSwipeListener(private val fragment: OnboardingEditDoorFragment) :
    SwipeRevealLayout.SwipeListener {
    /**
     * Left empty; nothing happens for this callback.
     */
    override fun b() {}

    /**
     * Switches the visible hint from edit to delete.
     */
    override fun c() {
        fragment.binding.editHint.visibility = View.INVISIBLE
        fragment.binding.deleteHint.visibility = View.VISIBLE
    }

    /**
     * Switches the visible hint back from delete to edit.
     */
    override fun d() {
        fragment.binding.deleteHint.visibility = View.INVISIBLE
        fragment.binding.editHint.visibility = View.VISIBLE
    }
}
