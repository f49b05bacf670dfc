package app.core;

public final class PriorityRunnable implements Runnable {
   public final Runnable task;

   public PriorityRunnable(Runnable task, int priority) {
      super();
      this.task = task;
   }

   @Override
   public final void run() {
      // Priority 0 is set on the running thread and stays set after the task ends.
      android.os.Process.setThreadPriority(0);
      this.task.run();
   }
}
