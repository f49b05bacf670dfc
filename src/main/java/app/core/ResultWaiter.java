/*
 * Runnable that reads the app's ProcessConfig.SETTING string from the host config into a shared
 * AtomicReference, then wakes a thread waiting on that reference.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultWaiter implements Runnable {
    public final SessionHost owner;
    public final AtomicReference resultReference;

    public ResultWaiter(SessionHost sessionHost, AtomicReference atomicReference) {
        this.owner = sessionHost;
        this.resultReference = atomicReference;
    }

    @Override
    public final void run() {
        // notify requires holding the reference's monitor.
        synchronized (resultReference) {
            try {
                resultReference.set(owner.host.getConfig().getString(owner.host.getIdentity().getAppId(), ProcessConfig.SETTING));
            } finally {
                // Notifies in finally, so a waiter still wakes if the read throws; the reference
                // then keeps its previous value.
                resultReference.notify();
            }
        }
    }
}
