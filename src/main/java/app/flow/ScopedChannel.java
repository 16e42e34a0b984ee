/*
 * Channel coroutine that filters child failures: a ChildCancelledException returns true without
 * reaching onFailure, and any other error goes to onFailure, whose result is returned.
 */
package app.flow;

import coroutines.Continuation;
import coroutines.CoroutineContext;

import jobs.ChannelCoroutine;

public final class ScopedChannel<T> extends ChannelCoroutine<T> {

    protected ScopedChannel(Continuation<? super T> continuation, CoroutineContext context) {
        super(continuation, context);
    }

    @Override
    public final boolean onChildFailure(Throwable error) {
        if (error instanceof ChildCancelledException) {
            return true;
        }

        return onFailure(error);
    }
}
