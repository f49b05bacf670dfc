/*
 * Abstract contract for running work, checking whether the caller is on the main thread, and
 * posting work to the main thread.
 */
package app.core;

public abstract class TaskExecutor {
    public abstract void execute(Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void postToMain(Runnable runnable);
}
