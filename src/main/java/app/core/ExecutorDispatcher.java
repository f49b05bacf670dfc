/*
 * Completion callback that ignores successful results. For failed ones, it posts a
 * DispatchRunnable carrying the result on the given executor when a listener is set.
 */
package app.core;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher implements ResultCallback {
    public final Executor executor;

    public final Object lock = new Object();

    public final ResultListener callback;

    public ExecutorDispatcher(Executor executor, ResultListener callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onComplete(ResultData success) {
        if (success.isSuccessful()) {
            return;
        }

        // Only the null check holds the lock; the executor call runs outside it.
        synchronized (this.lock) {
            if (this.callback == null) {
                return;
            }
        }

        this.executor.execute(new DispatchRunnable(this, success));
    }
}
