/*
 * Continuation that passes every resume straight to a wrapped continuation but reports its own
 * coroutine context instead of the delegate's.
 */
package app.flow;

import coroutines.Continuation;
import coroutines.CoroutineContext;

import frames.CoroutineStackFrame;

public final class DelegatingContinuation<T> implements Continuation<T>, CoroutineStackFrame {

    public final Continuation<T> delegate;
    public final CoroutineContext context;

    public DelegatingContinuation(Continuation<? super T> delegate, CoroutineContext context) {
        this.delegate = (Continuation<T>) delegate;
        this.context = context;
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object outcome) {
        this.delegate.resumeWith(outcome);
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        Continuation<T> continuation = this.delegate;
        return continuation instanceof CoroutineStackFrame ? (CoroutineStackFrame) continuation : null;
    }
}
