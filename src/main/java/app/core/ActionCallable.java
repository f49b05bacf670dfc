/*
 * Adapts a DeferredTask to Callable: call runs the task once and always returns null.
 */
package app.core;

import java.util.concurrent.Callable;

public final class ActionCallable implements Callable {
  public final DeferredTask task;

  public ActionCallable(DeferredTask task) {
    this.task = task;
  }

  @Override public final Object call() {
    task.run();
    return null;
  }
}
