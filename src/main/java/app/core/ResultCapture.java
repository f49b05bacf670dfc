/*
 * Looks up the CAPTURE_KEY config value for the host's identity, stores it in the shared
 * reference, and notifies one thread waiting on that reference. The notify sits in finally, so a
 * waiter wakes even if the lookup throws.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultCapture implements Runnable {

    public final SessionHost owner;
    public final AtomicReference result;

    public ResultCapture(SessionHost owner, AtomicReference result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        synchronized (result) {
            try {
                result.set(owner.host.config().lookup(
                        owner.host.identity().getId(),
                        ProcessConfig.CAPTURE_KEY
                ));
            } finally {
                result.notify();
            }
        }
    }
}
