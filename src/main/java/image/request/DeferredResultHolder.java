package image.request;

import coil.request.Disposable;
import wj.j0_2;
import wj.k0_2;

/**
 * The result holder for a deferred request.
 */
public final class DeferredResultHolder implements Disposable {
    /**
     * Fixed at construction to the value passed in.
     */
    public final j0_2<ImageResult> deferred;

    public DeferredResultHolder(k0_2 deferred) {
        this.deferred = deferred;
    }

    @Override
    public j0_2<ImageResult> getJob() {
        return deferred;
    }

    /** Disposed once the deferred result is no longer active (finished or cancelled). */
    @Override
    public boolean isDisposed() {
        return !deferred.isActive();
    }

    /** Cancels the deferred result (c, as the delegates beside it cancel their jobs) unless it is disposed already. */
    @Override
    public void dispose() {
        if (!isDisposed()) {
            deferred.c(null);
        }
    }
}
