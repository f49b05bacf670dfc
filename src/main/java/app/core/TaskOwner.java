package app.core;

/**
 * What a QueuedRunnable is queued for; QueuedRunnable asks nothing of it.
 */
public interface TaskOwner {
}
