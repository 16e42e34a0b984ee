/*
 * CancellationException used to stop a flow once no more elements are needed. It records the
 * collector involved.
 */
package app.flow;

import java.util.concurrent.CancellationException;

import flows.FlowCollector;

public final class AbortFlowException extends CancellationException {

    public final transient FlowCollector<?> collector;

    public AbortFlowException(FlowCollector<?> collector) {
        super("Flow was aborted, no more elements needed");
        this.collector = collector;
    }

    /**
     * Installs an empty stack trace instead of capturing the current one, so throwing this
     * exception does not pay for a stack walk.
     */
    @Override
    public Throwable fillInStackTrace() {
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
