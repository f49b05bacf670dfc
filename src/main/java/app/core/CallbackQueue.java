/*
 * Buffers callbacks under one lock and later runs them in enqueue order with a single result
 * object. Only one caller drains at a time.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.Queue;

public final class CallbackQueue {
    public final Object lock = new Object();
    public Queue pending;
    public boolean draining;

    public final void enqueue(ResultCallback callback) {
        Object object = lock;
        synchronized (object) {
            if (pending == null) {
                pending = new ArrayDeque();
            }
            pending.add(callback);
        }
    }

    public final void drain(ResultData data) {
        synchronized (lock) {
            // A null queue means nothing was ever enqueued. A concurrent drain returns at once,
            // and the running loop delivers its own data, not this call's.
            if (pending == null || draining) {
                return;
            }
            draining = true;
        }
        while (true) {
            ResultCallback callback;
            synchronized (lock) {
                callback = (ResultCallback) pending.poll();
                if (callback == null) {
                    draining = false;
                    return;
                }
            }
            // The callback runs outside the lock, so it may enqueue more; this same loop then
            // picks those up.
            callback.onResult(data);
        }
    }
}
