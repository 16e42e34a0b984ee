/*
 * A process-wide Lifecycle that always reports RESUMED. Adding a DefaultLifecycleObserver
 * immediately calls its c, w and b methods, in that order, with the shared owner, and removing
 * observers does nothing.
 */
package image.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public final class GlobalLifecycle extends Lifecycle {
    public static final GlobalLifecycle INSTANCE;
    public static final GlobalLifecycleOwner LIFECYCLE_OWNER;

    @Override
    public final void addObserver(LifecycleObserver observer) {

        // Any other observer type is rejected with IllegalArgumentException instead of being
        // stored.
        if (observer instanceof DefaultLifecycleObserver) {
            DefaultLifecycleObserver it = (DefaultLifecycleObserver) observer;
            GlobalLifecycleOwner owner = LIFECYCLE_OWNER;
            it.c(owner);
            it.w(owner);
            it.b(owner);
        } else {
            String message = observer + " must implement androidx.lifecycle.DefaultLifecycleObserver.";
            throw new IllegalArgumentException(message.toString());
        }
    }

    /**
     * No observer is kept, so there is nothing to remove.
     */
    @Override
    public final void removeObserver(LifecycleObserver observer) {
    }

    @Override
    public final Lifecycle.State getCurrentState() {
        // Reported no matter how many observers were added.
        return Lifecycle.State.RESUMED;
    }

    @Override
    public final String toString() {
        return "coil.request.GlobalLifecycle";
    }

    static {
        // INSTANCE is set before LIFECYCLE_OWNER, whose getLifecycle returns INSTANCE.
        INSTANCE = new GlobalLifecycle();
        LIFECYCLE_OWNER = new GlobalLifecycleOwner();
    }
}
