/*
 * Contract for a store exposing its entries, size, capacity and a clear call.
 */
package app.core;

import java.util.Map;

public interface KeyedValueStore {
    Map getEntries();

    int getSize();

    void clear();

    int getCapacity();
}
