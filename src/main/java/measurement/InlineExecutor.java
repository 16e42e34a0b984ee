package measurement;

import java.util.concurrent.Executor;

/**
 * Runs each task directly on the calling thread, whatever its kind.
 */
public final class InlineExecutor implements Executor {
    /**
     * Kind does not change behaviour; every value runs the task inline.
     */
    public final int kind;

    public InlineExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Both branches run the task on the calling thread, so kind has no effect.
        switch (kind) {
            case 0:
                runnable.run();
                return;
            default:
                runnable.run();
                return;
        }
    }
}
