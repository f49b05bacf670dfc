/*
 * Measurement task that stores a property name, origin and parameters. When run, it asks the
 * host's measurement service to clear that conditional user property.
 */
package app.core;

import android.os.Bundle;

public final class ClearConditionalPropertyTask extends MeasurementTask {

    public final Bundle params;

    public final String origin;

    public final String name;

    public final MeasurementHost owner;

    public ClearConditionalPropertyTask(MeasurementHost owner, String name, String origin, Bundle params) {
        super(owner, true);

        this.owner = owner;
        this.name = name;
        this.origin = origin;
        this.params = params;
    }

    @Override
    public final void execute() {
        // The service is looked up when the task runs, not when it is constructed.
        MeasurementService service = (MeasurementService) Checks.checkNotNull(MeasurementHost.getService(owner));
        service.clearConditionalUserProperty(this.name, this.origin, this.params);
    }

}
