/*
 * Abstract base whose subclasses register clauses with a SelectInstance, returning continuations,
 * and try to select through it, reporting the outcome as a boolean.
 */
package app.flow;

import coroutines.Continuation;

public abstract class SelectImplementation<Q> {

    public SelectImplementation() {
    }

    public abstract Continuation[] registerClauses(SelectInstance selectInstance);

    public abstract boolean trySelect(SelectInstance selectInstance);
}
