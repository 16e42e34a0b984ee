/*
 * CancellationException for a cancelled child of a scoped flow; ScopedChannel does not pass it on
 * as a failure, and it installs an empty stack trace instead of capturing one.
 */
package app.flow;

import java.util.concurrent.CancellationException;

public final class ChildCancelledException extends CancellationException {

    public ChildCancelledException() {
        super("Child of the scoped flow was cancelled");
    }

    @Override
    public Throwable fillInStackTrace() {
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
