/*
 * Singleton continuation with an empty coroutine context that discards every value or exception
 * passed to resumeWith.
 */
package app.flow;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

public final class EmptyContinuation implements Continuation<Object> {

    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object o) { /* noop */ }
}
