/*
 * Sends one event request to the measurement service when run, and drops it with a warning if no
 * service is available. Unlike the app-launch task, it has no catch block, so the send is not
 * wrapped in any error handling here.
 */
package app.core;

final public class EventSendTask implements Runnable {
    public final MeasurementImpl client;
    public final ServiceRequest request;
    public final boolean useFallbackOutput;
    public final OutputSink outputSink;
    public final String eventName;

    public EventSendTask(MeasurementImpl client, boolean isGaTest,
            ServiceRequest request, boolean useFallbackOutput,
            OutputSink auxiliaryOutputSink, String eventName) {
        this.client = client;
        this.request = request;
        this.useFallbackOutput = useFallbackOutput;
        this.outputSink = auxiliaryOutputSink;
        this.eventName = eventName;
    }

    @Override
    public final void run() {
        MeasurementService service = MeasurementImpl.getService(client);

        if (service == null) {
            client.app.getLogger().getWarning().log("Discarding data. Failed to send event to service");
            return;
        }

        Checks.requireNonNull(request);
        // When useFallbackOutput is true, dispatch gets a null sink and the sink passed to the
        // constructor is ignored; otherwise that sink is handed to dispatch.
        OutputSink sink = useFallbackOutput ? null : outputSink;
        client.dispatch(service, sink, request);
        MeasurementImpl.onRequestSent(client);
    }
}
