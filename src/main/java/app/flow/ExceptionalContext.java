/*
 * CoroutineContext that stores a Throwable alongside a wrapped context. Every lookup and fold
 * forwards to the wrapped context, so the exception is only reachable through the field.
 */
package app.flow;

import coroutines.CoroutineContext;

import functions.Function2;

public final class ExceptionalContext implements CoroutineContext {

    public final Throwable exception;
    public final CoroutineContext context;

    public ExceptionalContext(CoroutineContext context, Throwable exception) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
        return context.fold(initial, operation);
    }

    @Override
    public CoroutineContext minusKey(Key<?> key) {
        return context.minusKey(key);
    }

    /**
     * plus and minusKey return the wrapped context's result, so the context they return no longer
     * carries the exception.
     */
    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }

    @Override
    public <E extends Element> E get(Key<E> key) {
        return context.get(key);
    }
}
