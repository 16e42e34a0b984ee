package measurement;

import java.util.concurrent.Executor;

/**
 * Runs each task directly on the calling thread.
 */
public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable runnable) {
        // Exceptions from the task reach the caller unchanged.
        runnable.run();
    }
}
