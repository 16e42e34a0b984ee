// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout, not served here): a row that holds an action pane under its main pane; only the members the app calls.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    /** Told when the main pane is opened or closed over the action pane. */
    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    private SwipeListener listener;
    private boolean lockDrag;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** While locked the row cannot be swiped open or closed. */
    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isLockDrag() {
        return lockDrag;
    }

    /**
     * The listener is only stored here and never called, while the library's layout calls it as
     * the row opens, closes and slides.
     */
    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    /**
     * Slides the main pane back over the action pane. Nothing drags the main pane open in this
     * stand-in, so the row is always closed already and nothing moves.
     */
    public void close(boolean animation) {
    }
}
