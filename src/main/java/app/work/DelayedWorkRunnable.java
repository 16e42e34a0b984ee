/*
 * Runnable that, each time it runs, passes its task to the tracker's WorkScheduler through
 * schedule.
 */
package app.work;

import worker.WorkLog;

import workmodel.ViewClicksFlow;

/**
 * A Runnable that hands its work spec to the tracker's scheduler.
 */
public final class DelayedWorkRunnable implements Runnable {
    public final DelayedWorkTracker tracker;
    public final ViewClicksFlow task;

    /**
     * Both references are kept as given; the task goes to the scheduler on every run, so running
     * twice schedules it twice.
     */
    public DelayedWorkRunnable(DelayedWorkTracker tracker, ViewClicksFlow task) {
        this.tracker = tracker;
        this.task = task;
    }

    @Override
    public final void run() {
        WorkLog log = WorkLog.get();
        int state = DelayedWorkTracker.initialState;
        String id = this.task.id;
        log.getClass();
        this.tracker.scheduler.schedule(this.task);
    }
}
