/*
 * Task that asks the measurement service for user properties by origin and name and passes them to
 * a callback. On failure the callback gets null instead.
 */
package app.core;

public final class GetUserPropertiesTask extends MeasurementTask {
    public final MeasurementHost host;
    public final String origin;
    public final String name;
    public final boolean includeInternal;
    public final UserPropertiesCallback callback;

    public GetUserPropertiesTask(MeasurementHost measurementHost, String str, String str2, boolean z, UserPropertiesCallback userPropertiesCallback) {
        super(measurementHost, true);
        this.host = measurementHost;
        this.origin = str;
        this.name = str2;
        this.includeInternal = z;
        this.callback = userPropertiesCallback;
    }

    @Override
    public final void execute() {
        ((MeasurementService) Checks.checkNotNull(MeasurementHost.getService(this.host))).getUserProperties(this.origin, this.name, this.includeInternal, this.callback);
    }

    @Override
    public final void onFailure() {
        // Null is reported so the caller still gets an answer when the service call could not run.
        this.callback.onResult(null);
    }
}
