/*
 * Sends an app-launch request to the measurement service when run, and drops it with a warning if
 * no service is available. After a successful send it flushes the scheduler, dispatches the
 * request and reports the send. A RemoteException logs a warning and skips those later steps.
 */
package app.core;

import android.os.RemoteException;

final public class AppLaunchSendTask implements Runnable {
    public final MeasurementImpl client;
    public final ServiceRequest request;

    public AppLaunchSendTask(MeasurementImpl client, ServiceRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void run() {
        MeasurementService service = MeasurementImpl.getService(client);

        if (service == null) {
            client.app.getLogger().getWarning().log("Discarding data. Failed to send app launch");
            return;
        }

        try {
            Checks.requireNonNull(request);
            service.sendRequest(request);
            client.app.getScheduler().flush();
            client.dispatch(service, null, request);
            MeasurementImpl.onRequestSent(client);
        } catch (RemoteException e) {
            client.app.getLogger().getWarning().log("Failed to send app launch to the service", e);
        }
    }
}
