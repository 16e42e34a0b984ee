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
}
