/*
 * Global-layout listener that tracks soft-keyboard visibility. It compares the window's visible
 * display height with host.initialHeight and writes OPEN or CLOSED into host.state.
 */
package app.ui

import android.graphics.Rect
import android.view.ViewTreeObserver

class KeyboardVisibilityListener(private val host: RuntimePermissionRequester) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {

        val visibleThreshold = Rect()

        val decorView = host.rootView
        decorView.getWindowVisibleDisplayFrame(visibleThreshold)

        // A visible frame shorter than the initial height means the soft keyboard is shown
        val currentVisibleDisplayHeight = visibleThreshold.height()
        // Example: with an initialHeight of 2000 and a visible frame of 1200, the difference is
        // 800, giving OPEN; a frame of 2000 or more gives CLOSED.
        val heightDifference = (host.initialHeight - currentVisibleDisplayHeight)

        when {
            heightDifference > 0 -> {
                // State is written only when it changes, even though layout passes fire
                // repeatedly.
                if (host.state != RuntimePermissionRequester.KeyboardState.OPEN) {
                    host.state = RuntimePermissionRequester.KeyboardState.OPEN
                }
            }

            heightDifference <= 0 -> {
                if (host.state != RuntimePermissionRequester.KeyboardState.CLOSED) {
                    host.state = RuntimePermissionRequester.KeyboardState.CLOSED
                }
            }
        }
    }
}
