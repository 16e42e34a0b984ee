/*
 * Adapts View.OnClickListener to a shared ClickCallback, tagging each click with the source id
 * fixed at construction.
 */
package callback;

import android.view.View;

/**
 * The bindings' generated click callback: a view's click reaches the binding with the id this
 * callback was made with, so one binding can serve several buttons.
 */
public final class ClickListener implements View.OnClickListener {

    /** What a binding implements to receive its callbacks' clicks. */
    public interface ClickCallback {
        void onClick(View view, int sourceId);
    }

    private final ClickCallback mListener;
    private final int mSourceId;

    public ClickListener(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is passed along as well, so the callback can still read it.
        mListener.onClick(view, mSourceId);
    }
}
