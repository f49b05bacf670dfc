/*
 * Runnable that enforces a timeout on a Future: when run, it cancels the future with interruption
 * if the future is still pending, logs a warning under the BillingClient tag, and then runs the
 * optional onTimeout callback.
 */
package app.core;

import java.util.concurrent.Future;

public final class CancelTask implements Runnable {

    public final Future future;
    public final Runnable onTimeout;

    public CancelTask(Future future, Runnable onTimeout) {
        this.future = future;
        this.onTimeout = onTimeout;
    }

    @Override
    public final void run() {
        Future future = this.future;
        Runnable onTimeout = this.onTimeout;
        // onTimeout fires only for a future that was still pending at this check.
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            android.util.Log.w(
                    "BillingClient",
                    "Async task is taking too long, cancel it!"
            );
            if (onTimeout != null) {
                onTimeout.run();
            }
        }
    }

}
