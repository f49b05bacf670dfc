/*
 * Builds a measurement message by appending built event items to the wrapped message and reading
 * them back by index.
 */
package app.core;

import com.google.android.gms.internal.measurement.r;

public final class EventBuilder extends MessageBuilder implements BuilderContract {
    public EventBuilder(AnalyticsConfig ignored) {
        super(com.google.android.gms.internal.measurement.q.y());
    }

    public final EventBuilder addEvent(EventItemBuilder item) {
        // A built message is copied before it is modified.
        if(isBuilt) {
            copyOnWrite();
            // Clearing the flag lets later adds skip the copy until the message is built again.
            isBuilt = false;
        }
        com.google.android.gms.internal.measurement.q.B((com.google.android.gms.internal.measurement.q)instance, (r)item.build());
        return this;
    }

    public final r getEvent(int index) {
        return ((com.google.android.gms.internal.measurement.q)instance).z(index);
    }
}
