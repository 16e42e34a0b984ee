package app.onboarding

import android.view.MotionEvent
import android.view.View
import com.cynefen.pass.utils.TapDebouncer

// Type 0 opens the edit dialog; any other type forwards releases to the tap debouncer.
class DispatchingTouchListener(private val target: Any, private val type: Int) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (type) {
            0 -> (target as OnboardingEditDoorFragment).showEditDialog()
            else -> {
                val tapDebouncer = target as TapDebouncer
                // Only releases are forwarded; other actions fall through and return false.
                if (event.action == MotionEvent.ACTION_UP) {
                    val timeSinceLastTap: Long = System.currentTimeMillis() - tapDebouncer.lastTapMillis
                    // A gap of 300 ms or less since the last tap clears canTap before handleTap
                    // runs, so a rapid repeat does not count.
                    if (timeSinceLastTap in 0..300) {
                        tapDebouncer.canTap = false
                    }
                    tapDebouncer.handleTap()
                    tapDebouncer.canTap = true
                    tapDebouncer.lastTapMillis = System.currentTimeMillis()
                }
            }
        }
        // Returning false leaves the event unconsumed, so other view handling still runs.
        return false
    }
}
