/*
 * Captures a host and a timeout at construction; when run, it stores the timeout in the
 * sessionTimeout entry of the preferences reached through host.service and logs the value at
 * verbose level.
 */
package app.core;

/** Runnable that updates the session timeout duration. */
public final class SessionTimeoutTask implements Runnable {
    public final long timeout;
    public final SessionHost host;

    public SessionTimeoutTask(SessionHost host, long timeout) {
        this.host = host;
        this.timeout = timeout;
    }

    @Override
    public final void run() {
        SessionHostEx ex = host.service;
        PreferenceStore store = ex.preferences();
        PreferenceEntry entry = store.sessionTimeout;
        long durationMs = this.timeout;
        // The same long is both stored and logged, so the log shows exactly what was saved.
        entry.set(durationMs);
        ex.logger().verbose().log("Session timeout duration set", durationMs);
    }
}
