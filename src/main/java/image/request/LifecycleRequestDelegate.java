package image.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import wj.l1_2;

/**
 * A request delegate that observes a [lifecycle] and cancels its [job] from the observer callback.
 */
public final class LifecycleRequestDelegate extends BaseRequestDelegate {

    public final Lifecycle lifecycle;
    public final l1_2 job;

    /**
     * Both references are fixed here; neither is checked for null.
     */
    public LifecycleRequestDelegate(Lifecycle lifecycle, l1_2 job) {
        super();
        this.lifecycle = lifecycle;
        this.job = job;
    }

    /**
     * Registers this delegate; dispose is the step that unregisters it.
     */
    @Override
    public final void start() {
        this.lifecycle.addObserver(this);
    }

    @Override
    public final void dispose() {
        this.lifecycle.removeObserver(this);
    }

    /**
     * Lifecycle callback; hands null to job.c.
     */
    @Override
    public final void t(LifecycleOwner owner) {
        this.job.c(null);
    }

}
