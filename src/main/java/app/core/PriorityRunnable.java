package app.core;

public final class PriorityRunnable implements Runnable {
   public final Runnable task;
   private final int priority;

   public PriorityRunnable(Runnable task, int priority) {
      super();
      this.task = task;
      this.priority = priority;
   }

   @Override
   public final void run() {
      // The given priority is set on the running thread and stays set after the task ends.
      android.os.Process.setThreadPriority(this.priority);
      this.task.run();
   }
}
