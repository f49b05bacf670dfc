/*
 * Runnable that fetches user properties for an app id and origin from the measurement service and
 * delivers a Bundle to the stored listener on every exit path. A connected service's attribute
 * list is flattened into the bundle by value type; when the service is missing or the call fails,
 * the listener gets an empty bundle instead.
 */
package app.core;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public final class UserPropertiesFetcher implements Runnable {
  public final MeasurementServiceClient service;
  public final String appId;
  public final String origin;
  public final AppInfo callbackTarget;
  public final boolean includeInternal;
  public final BundleListener listenerHolder;

  public UserPropertiesFetcher(MeasurementServiceClient service, String appId, String origin, AppInfo callbackTarget,
      boolean includeInternal, BundleListener listenerHolder) {
    this.service = service;
    this.appId = appId;
    this.origin = origin;
    this.callbackTarget = callbackTarget;
    this.includeInternal = includeInternal;
    this.listenerHolder = listenerHolder;
  }

  @Override
  public final void run() {
    Bundle bundle = new Bundle();
    try {
      try {
        MeasurementService remoteService = MeasurementServiceClient.getService(this.service);
        // Returning here still runs the finally block, so the listener receives the empty bundle.
        if (remoteService == null) {
          this.service.host.getLogger().error().log("Failed to get user properties; not connected to service", this.appId, this.origin);
          return;
        }
        Checks.checkNotNull(this.callbackTarget);
        List<UserAttribute> list = remoteService.getUserProperties(this.appId, this.origin, this.includeInternal, this.callbackTarget);
        bundle = new Bundle();
        if ((list != null)) {
          // Each attribute is stored under its name by the first non-null of string, long and
          // double; one with stringValue null and longValue 5 becomes putLong(name, 5), and one
          // with all three null is left out.
          for (UserAttribute attribute : list) {
            String str = attribute.stringValue;
            if ((str != null)) {
              bundle.putString(attribute.name, str);
            } else {
              Long l = attribute.longValue;
              if ((l != null)) {
                bundle.putLong(attribute.name, l.longValue());
              } else {
                Double d = attribute.doubleValue;
                if ((d != null)) {
                  bundle.putDouble(attribute.name, d.doubleValue());
                }
              }
            }
          }
        }
        // Reached only after a successful fetch, not on the early return or a RemoteException.
        MeasurementServiceClient.markServiceUsed(this.service);
      } catch (RemoteException e) {
        this.service.host.getLogger().error().log("Failed to get user properties; remote exception", this.appId, e);
      }
    } finally {
      this.service.host.getBundleSender().send(this.listenerHolder, bundle);
    }
  }
}
