/*
 * Waits on pre-draw callbacks until its view can be measured, then unregisters and resumes the
 * continuation once with that size.
 */
package ui.layout;

import android.view.View;
import android.view.ViewTreeObserver;

import wj.j_2;
import wj.k;

/**
 * Resumes the continuation with the size of the view once it can be measured before a draw.
 */
public final class PreDrawSizeListener implements ViewTreeObserver.OnPreDrawListener {
    public final SizedView<View> view;
    public final ViewTreeObserver observer;

    public final j_2<Size> continuation;

    public boolean resumed;

    public PreDrawSizeListener(SizedView view, ViewTreeObserver observer, k continuation) {
        this.view = view;
        this.observer = observer;
        this.continuation = continuation;
    }

    @Override
    public final boolean onPreDraw() {
        final Size size = SizedView.SizeCalculator.calculateSize(view);
        // While the size is null the listener stays registered and retries on the next pre-draw.
        if (size != null) {
            // A dead observer cannot be used, so removal then goes through the view's current
            // observer.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            } else {
                view.getView().getViewTreeObserver().removeOnPreDrawListener(this);
            }
            // The flag stops a second resume if onPreDraw runs again with a size.
            if (!resumed) {
                resumed = true;
                continuation.resumeWith(size);
            }
        }

        // Returning true lets the draw proceed.
        return true;
    }
}
