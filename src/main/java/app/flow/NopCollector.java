/*
 * Singleton collector that ignores every emitted value and returns Unit right away, never
 * suspending.
 */
package app.flow;

import coroutines.Continuation;

import core.Unit;

import flows.FlowCollector;

public final class NopCollector implements FlowCollector<Object> {

    public static final NopCollector INSTANCE = new NopCollector();

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
