// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout, not served here): a row that holds an action pane under its main pane; only the members the app calls.
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /** Told when the main pane is opened or closed over the action pane. */
    interface SwipeListener {
        fun onClosed(view: SwipeRevealLayout)
        fun onOpened(view: SwipeRevealLayout)
        fun onSlide(view: SwipeRevealLayout, slideOffset: Float)
    }

    private var listener: SwipeListener? = null

    /** While locked the row cannot be swiped open or closed. */
    var isDragLocked: Boolean = false
        private set

    fun setLockDrag(lock: Boolean) {
        isDragLocked = lock
    }

    fun setSwipeListener(listener: SwipeListener?) {
        this.listener = listener
    }
}
