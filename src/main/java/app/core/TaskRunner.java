package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Both a task's result and run's result may be null.
 */
public interface TaskRunner {

  interface Task {

    /**
     * Runs the Task.
     *
     * @return the Task value.
     */
    @Nullable
    Object execute();
  }

  /**
   * Run a Task.
   * @return the Task value.
   */
  @Nullable
  Object run(@NonNull Task task);
}
