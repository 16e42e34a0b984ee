package image.request;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * A delegate that supports starting and completing an image request.
 */
public abstract class BaseRequestDelegate implements DefaultLifecycleObserver {

    /**
     * Subclasses must define dispose; start and restart default to doing nothing.
     */
    public abstract void dispose();

    public void start() {
    }

    public void restart() {
    }
}
