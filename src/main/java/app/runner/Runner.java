/*
 * Runs a value-producing task and hands the task's result back to the caller.
 */
package app.runner;

public interface Runner {

    public interface Task2<T> {
        T compute();
    }

    <T> T execute(Task2<T> task);
}
