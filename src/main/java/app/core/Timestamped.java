/*
 * Mutable holder of an item list and a long timestamp.
 */
package app.core;

import androidx.compose.ui.unit.IntOffsetKt;
import java.util.ArrayList;
import java.util.List;

public final class Timestamped {
    public final List items = new ArrayList();
    public long timestamp;

    public Timestamped() {
        // Starts from IntOffset(0, 0), which packs two zero ints into a single long.
        this.timestamp = IntOffsetKt.IntOffset(0, 0);
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

    public final List getItems() {
        return items;
    }
}
