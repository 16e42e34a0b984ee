package image.request;

import coil.request.Disposable;
import wj.j0_2;
import wj.k0_2;

/**
 * The result holder for an active request.
 */
public final class RequestDelegate implements Disposable {

    /**
     * Volatile, so a write on one thread is seen by readers on others.
     */
    public volatile j0_2<? extends ImageResult> deferred;

    public RequestDelegate(k0_2 deferred) {
        super();
        this.deferred = deferred;
    }

}
