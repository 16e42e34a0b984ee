/*
 * Coroutine body that detaches a ViewTargetRequestManager's current delegate. It calls c(null) on
 * that delegate's job, removes the target (if it is a LifecycleObserver) and the delegate from the
 * delegate's lifecycle, and then clears the manager's c field. create rebuilds the lambda for a
 * new continuation, and invoke runs it straight to the end, since the body never suspends.
 */
package image.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import coil.request.ViewTargetRequestManager;
import coil.target.ViewTarget;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "coil.request.ViewTargetRequestManager$dispose$1",
        f = "ViewTargetRequestManager.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ViewTargetDisposeJob extends SuspendLambda implements Function2 {

    // The manager whose current delegate this job detaches.
    public final ViewTargetRequestManager manager;

    public ViewTargetDisposeJob(ViewTargetRequestManager manager, Continuation<? super ViewTargetDisposeJob> completion) {
        super(2, (Continuation) completion);
        this.manager = manager;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each invoke gets a fresh instance bound to the same manager and the given completion.
        return (Continuation) (new ViewTargetDisposeJob(this.manager, completion));
    }


    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ViewTargetDisposeJob) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        // Rethrows a failure passed in as the resume value before any state is touched.
        ResultKt.throwOnFailure(result);
        ViewTargetRequestManager requestManager = this.manager;
        ViewTargetRequestDelegate previous = requestManager.c;
        if (previous != null) {
            previous.job.c(null);
            ViewTarget<?> previousTarget = previous.target;
            Lifecycle lifecycle = previous.lifecycle;
            if (previousTarget instanceof LifecycleObserver) {
                // The target is removed before the delegate itself.
                lifecycle.removeObserver((LifecycleObserver) previousTarget);
            }
            lifecycle.removeObserver(previous);
        }
        // Runs even when no delegate was set, so the field always ends up null.
        requestManager.c = null;

        // Unit is the only result.
        return Unit.INSTANCE;
    }
}
