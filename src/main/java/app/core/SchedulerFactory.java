package app.core;

/**
 * Factory for a scheduler bound to the calling thread.
 */
public abstract class SchedulerFactory {
    public static final ThreadScheduler currentThreadScheduler() {
        return new BlockingThreadScheduler(Thread.currentThread());
    }

}
