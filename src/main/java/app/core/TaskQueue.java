/*
 * Three calls that a queue implementation places around each task.
 */
package app.core;

/**
 * Runs a queued task between begin() and end() (QueuedRunnable).
 */
public interface TaskQueue {
    void begin();

    void runTask(Runnable task);

    void end();
}
