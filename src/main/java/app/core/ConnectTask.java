/*
 * Runs while holding the owner's monitor, so it cannot interleave with other code synchronized on
 * that owner. It clears the connecting flag, then attaches the binding and logs only if the client
 * is not already connected.
 */
package app.core;

public final class ConnectTask implements Runnable {
  public final ServiceOwner owner;
  public final ServiceBinding connection;

  public ConnectTask(ServiceOwner owner, ServiceBinding conn) {
    this.owner = owner;
    this.connection = conn;
  }

  @Override
  public final void run() {
    synchronized (owner) {
      ServiceOwner.setConnecting(owner, false);
      if (!owner.client.isConnected()) {
        owner.client.host.logger().status().log("Connected to service");
        owner.client.attach(this.connection);
      }

    }
  }
}
