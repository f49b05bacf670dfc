/*
 * Wraps a consumer taken from a builder as an ApiTask. Running the task passes the connection and
 * the result holder straight to that consumer.
 */
package app.core;

public final class ConsumerTask extends ApiTask {

    public final ApiTask.Builder consumer;

    public ConsumerTask(ApiTask.Builder builder, ApiFeature[] features, boolean enabled, int code) {
        super(features, enabled, code);
        this.consumer = builder;
    }

    @Override
    public final void execute(ApiClient.Connection listener, TaskResult resultHolder) {
        ApiTask.Builder.getConsumer(consumer).accept(listener, resultHolder);
    }
}
