/*
 * Runnable that applies a seat configuration to a service client: first ServiceClient.applyConfig,
 * then updateOptions with the configuration's options, in that order.
 */
package app.core;

public final class UpdateRunnable implements Runnable {

    public final ServiceClient client;

    public final SeatConfig seatConfig;

    public UpdateRunnable(ServiceClient client, SeatConfig seatConfig) {
        this.client = client;
        this.seatConfig = seatConfig;
    }

    @Override
    public final void run() {
        ServiceClient.applyConfig(this.client, this.seatConfig);
        this.client.updateOptions(this.seatConfig.options);
    }
}
