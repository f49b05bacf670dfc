/*
 * Runnable that captures a measurement service, a listener, an event name, an origin and a flag.
 * Its run method passes the last four, in that order, to service.a.L().V, so the call happens
 * whenever, and on whatever thread, the task is executed.
 */
package app.core;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class MeasurementEventTask implements Runnable {
    public final MeasurementListener eventListener;
    public final String eventName;
    public final String origin;
    public final boolean replaceExisting;
    public final AppMeasurementDynamiteService service;

    public MeasurementEventTask(AppMeasurementDynamiteService service, MeasurementListener eventListener,
            String eventName, String origin, boolean replaceExisting) {
        this.service = service;
        this.eventListener = eventListener;
        this.eventName = eventName;
        this.origin = origin;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public final void run() {
        this.service.a.L().V(
                this.eventListener, this.eventName, this.origin, this.replaceExisting);
    }
}
