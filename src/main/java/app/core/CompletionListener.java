/*
 * Reacts to a finished Task: when it succeeded and a callback is still set, it hands a
 * CompletionRunnable built from this listener to the executor. The lock guards reads of callback,
 * and the static accessors expose both to other code.
 */
package app.core;

import java.util.concurrent.Executor;

public final class CompletionListener implements TaskCompletionListener {

    public final Object lock = new Object();

    public final Executor executor;

    public SuccessCallback callback;

    public CompletionListener(Executor executor, SuccessCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public static SuccessCallback getCallback(CompletionListener listener) {
        return listener.callback;
    }

    public static Object getLock(CompletionListener listener) {
        return listener.lock;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                // A null callback means nothing is dispatched.
                if (this.callback == null) {
                    return;
                }
            }
            this.executor.execute(new CompletionRunnable(this));
        }
    }
}
