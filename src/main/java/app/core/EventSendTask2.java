/*
 * A Runnable that asks the measurement service to log an event and return a bundled byte array,
 * then always hands the result to the receiver. When no service is available or the remote call
 * fails, the outcome is logged and the receiver gets null.
 */
package app.core;

import android.os.RemoteException;

public final class EventSendTask2 implements Runnable {
    public final MeasurementServiceClient client;
    public final EventParcel event;
    public final String packageName;
    public final BundleReceiver receiver;

    public EventSendTask2(MeasurementServiceClient client, EventParcel event, String packageName, BundleReceiver receiver) {
        this.client = client;
        this.event = event;
        this.packageName = packageName;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        // Stays null unless the service call returns, so null covers both the missing-service case
        // and the RemoteException case.
        byte[] result = null;
        try {
            try {
                final MeasurementService service = MeasurementServiceClient.getService(this.client);
                if (service == null) {
                    this.client.host.getLogger().error().log("Discarding data. Failed to send event to service to bundle");
                } else {
                    result = service.logEventAndBundle(this.event, this.packageName);
                    // The service is marked as used only after a successful call, not after a
                    // failed or skipped one.
                    MeasurementServiceClient.markServiceUsed(this.client);
                }
            } catch (RemoteException e) {
                this.client.host.getLogger().error().log("Failed to send event to the service to bundle", e);
            }
        } finally {
            // Because this runs in finally, the receiver is answered even when an unchecked
            // exception escapes the try block.
            this.client.host.getResultSender().sendBundle(this.receiver, result);
        }
    }
}
