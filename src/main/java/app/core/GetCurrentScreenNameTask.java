/*
 * Measurement task that asks the host's service for the current screen name through a bundle
 * callback. On error it answers the callback with null, so the caller still gets a reply.
 */
package app.core;

public final class GetCurrentScreenNameTask extends MeasurementTask {
    public final BundleReceiver callback;

    public final MeasurementHost owner;

    public GetCurrentScreenNameTask(MeasurementHost owner, BundleReceiver callback) {
        super(owner, true);

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        MeasurementService service = (MeasurementService) Checks.checkNotNull(MeasurementHost.getService(owner));
        service.getCurrentScreenName(callback);
    }

    @Override
    public final void onError() {
        callback.onResult(null);
    }
}
