/*
 * Runs the held task through the queue's runTask, between calls to the queue's begin and end.
 */
package app.core;

public final class QueuedRunnable implements Runnable {

	public final TaskQueue queue;
	public final Runnable task;

	public QueuedRunnable(TaskOwner owner, TaskQueue queue, Runnable taskImpl) {
		this.queue = queue;
		this.task = taskImpl;
	}

	@Override
	public final void run() {
		this.queue.begin();
		this.queue.runTask(this.task);
		this.queue.end();
	}
}
