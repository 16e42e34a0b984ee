/*
 * Ties an image request to a view target and a lifecycle. restart re-enqueues the request on the
 * image loader when the view is attached; otherwise it installs this delegate on the manager that
 * l7.c_2.c returns for the view and throws CancellationException. dispose registers observers and
 * installs this delegate on that manager. t, under the manager's lock, replaces the manager's b
 * job with a newly launched ViewTargetDisposeJob. Each path that installs this delegate first
 * detaches the previous one the same way ViewTargetDisposeJob does.
 */
package image.request;

import java.util.concurrent.CancellationException;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import image.request.ImageRequest;
import coil.request.ViewTargetRequestManager;
import coil.target.ViewTarget;
import wj.d1_2;
import wj.l1_2;
import wj.q1_2;
import wj.r0_2;

/**
 * A request delegate that keeps a reference to [job] and has lifecycle-aware behavior.
 */
public final class ViewTargetRequestDelegate extends BaseRequestDelegate {

    public final v6.f_2 imageLoader;

    public final ImageRequest request;

    public final ViewTarget<?> target;

    public final Lifecycle lifecycle;

    public final l1_2 job;

    public ViewTargetRequestDelegate(v6.f_2 imageLoader, ImageRequest request, ViewTarget<?> target, Lifecycle lifecycle, l1_2 job) {
        this.imageLoader = imageLoader;
        this.request = request;
        this.target = target;
        this.lifecycle = lifecycle;
        this.job = job;
    }


    @Override
    public final void restart() {
        // When the view is attached, the request is enqueued again on the image loader.
        if (!this.target.getView().isAttachedToWindow()) {
            // Make this delegate the current one of the view's request manager before failing.
            ViewTargetRequestManager manager = l7.c_2.c(this.target.getView());
            // previous may be this delegate itself; in that case its own job gets c(null) and it
            // is removed from its own lifecycle before being stored again.
            ViewTargetRequestDelegate previous = manager.c;
            if (previous != null) {
                previous.job.c(null);
                ViewTarget<?> previousTarget = previous.target;
                Lifecycle lifecycle = previous.lifecycle;
                if (previousTarget instanceof LifecycleObserver) {
                    lifecycle.removeObserver((LifecycleObserver) previousTarget);
                }
                lifecycle.removeObserver(previous);
            }
            manager.c = this;

            // Thrown after the manager is updated, so the manager keeps this delegate even though
            // the request is not enqueued.
            throw new CancellationException("'ViewTarget.view' must be attached to a window.");

        }
        this.imageLoader.enqueue(this.request);
    }


    @Override
    public final void dispose() {
        this.lifecycle.addObserver(this);
        ViewTarget<?> targetObserver;
        if (this.target instanceof LifecycleObserver) {
            targetObserver = this.target;
            this.lifecycle.removeObserver((LifecycleObserver) this.target);
            this.lifecycle.addObserver((LifecycleObserver) targetObserver);
        }

        ViewTargetRequestManager manager = l7.c_2.c(this.target.getView());
        ViewTargetRequestDelegate previous = manager.c;
        if (previous != null) {
            previous.job.c(null);
            Lifecycle lifecycle;
            ViewTarget<?> previousTarget = previous.target;
            if (previousTarget instanceof LifecycleObserver) {
                lifecycle = previous.lifecycle;
                lifecycle.removeObserver((LifecycleObserver) previousTarget);
            }
            lifecycle = previous.lifecycle;
            lifecycle.removeObserver(previous);
        }
        manager.c = this;

    }


    @Override
    public final void t(LifecycleOwner owner) {

        ViewTargetRequestManager manager = l7.c_2.c(this.target.getView());
        // Only this block's steps are serialized; the manager's c field is changed later by the
        // launched job, outside this lock.
        synchronized (manager) {
            q1_2 previousJob = manager.b;
            if (previousJob != null) {
                // The earlier job in b gets c(null) before being replaced, so b holds at most one
                // such job.
                previousJob.c(null);
            }
            d1_2 scope = d1_2.a;
            ck.c_2 dispatcher = r0_2.a;
            // Clears the manager's current delegate in a newly launched coroutine.
            manager.b = com.google.gson.internal.c_2.o(scope, bk.r_2.a.x1(), 0, new ViewTargetDisposeJob(manager, null), 2);
            // a is cleared at once, while c is cleared only when the launched ViewTargetDisposeJob
            // runs.
            manager.a = null;
        }

    }
}
