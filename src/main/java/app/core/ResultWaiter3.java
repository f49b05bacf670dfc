/*
 * Looks up ProcessConfig.RESULT_SETTING for the service's identity, stores it in the shared
 * AtomicReference and wakes one thread waiting on that reference.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultWaiter3 implements Runnable {
  public final SessionHost source;
  public final AtomicReference result;

  public ResultWaiter3(SessionHost source, AtomicReference result) {
    this.source = source;
    this.result = result;
  }

  @Override public final void run() {
    synchronized (this.result) {
      try {
        this.result.set(this.source.service.getSettings().resolve(this.source.service.getIdentity().getId(), ProcessConfig.RESULT_SETTING));
      } finally {
        // Placed in finally so a waiting thread wakes even if the lookup throws; notify needs the
        // monitor held by the synchronized block.
        this.result.notify();
      }
    }
  }
}
