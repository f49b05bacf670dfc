/*
 * Relays measurement events to an EventSink, passing type, action, parameter bundle and timestamp
 * through unchanged.
 */
package app.core;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class AppMeasurementEventListener implements AppMeasurementListener {
    public final AppMeasurementDynamiteService service;
    public final EventSink listener;

    public AppMeasurementEventListener(AppMeasurementDynamiteService service, EventSink listener) {
        this.service = service;
        this.listener = listener;
    }

    // Forwards the event to the listener; a failing call is logged as a warning
    @Override
    public final void onEvent(String type, String action, Bundle params, long timestamp) {
        try {
            this.listener.onEvent(type, action, params, timestamp);
        } catch (RemoteException e) {
            // The RemoteException is swallowed, so the caller never sees it; the warning is
            // written only when the field read here is non-null, otherwise the failure passes
            // silently.
            Logger log = this.service.a;
            if (log != null) {
                log.getLog().warning().log("Event listener threw exception", e);
            }
        }
    }
}
