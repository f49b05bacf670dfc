/*
 * Fluent builder for the measurement message the base receives from l.A(); both setters write one
 * field through a static l method and return this.
 */
package app.core;

public final class MeasurementEventBuilder extends AbstractMessageBuilder implements BuilderContract {
    public MeasurementEventBuilder(AnalyticsConfig analyticsConfig) {
        super(com.google.android.gms.internal.measurement.l.A());
    }

    public final MeasurementEventBuilder setTimestamp(long j) {
        // A builder marked built calls ensureMutable and clears the flag before any write, in both
        // setters, so built is false after each setter returns.
        if (this.built) {
            ensureMutable();
            this.built = false;
        }
        com.google.android.gms.internal.measurement.l.C((com.google.android.gms.internal.measurement.l) this.message, j);
        return this;
    }

    public final MeasurementEventBuilder setValue(int i) {
        if (this.built) {
            ensureMutable();
            this.built = false;
        }
        com.google.android.gms.internal.measurement.l.B((com.google.android.gms.internal.measurement.l) this.message, i);
        return this;
    }
}
