/*
 * Runnable that captures a host, a session and event values at construction and, when run, applies
 * them to the host in one fixed sequence.
 */
package app.core;

public final class DeferredTask implements Runnable {
  public final SessionHost host;
  public final SessionInfo session;
  public final long timestamp;
  public final int reason;
  public final long eventTime;
  public final boolean enabled;

  public DeferredTask(SessionHost host, SessionInfo session, long timestamp, int reason, long eventTime, boolean enabled) {
    this.host = host;
    this.session = session;
    this.timestamp = timestamp;
    this.reason = reason;
    this.eventTime = eventTime;
    this.enabled = enabled;
  }

  @Override
  public final void run() {
    // The session and timestamp are set on the host before SessionHost.dispatch receives the same
    // session.
    host.setSession(session);
    host.updateTimestamp(timestamp, false);
    SessionHost.dispatch(host, session, reason, eventTime, true, enabled);
  }
}
