/*
 * Holds the scheduler that DelayedWorkRunnable hands tasks to, along with a task runner and a
 * clock. The static initializer sets the shared initial state to zero and registers a log tag once
 * when the class loads.
 */
package app.work;

import app.pass.util.PassBridge;

import java.util.HashMap;

import scheduling.DefaultTaskRunner;
import scheduling.WorkScheduler;

import worker.TaskRunner;
import worker.WorkClock;
import worker.WorkLog;

/**
 * Holds the scheduler and helpers used for delayed work.
 */
public final class DelayedWorkTracker {
    public static final int initialState;

    public final WorkScheduler scheduler;

    public final TaskRunner runnableScheduler;

    public final WorkClock clock;

    public final HashMap delayedRunnables = new HashMap();

    public DelayedWorkTracker(WorkScheduler scheduler, DefaultTaskRunner taskRunner, PassBridge nativeSdkBridge) {
        this.scheduler = scheduler;
        this.runnableScheduler = taskRunner;
        // PassBridge is stored as the WorkClock, so it must implement that interface.
        this.clock = nativeSdkBridge;
    }

    static {
        initialState = 0;
        WorkLog.tag("DelayedWorkTracker");
    }
}
