package app.core;

import java.util.Iterator;

/**
 * Live view of the map's values: size, clear and contains act on the backing map directly.
 */
public final class MapValuesView2 extends SizedCollection {

    public final BackingMap map;

    public MapValuesView2(BackingMap backingMap) {
        this.map = backingMap;
    }

    @Override
    public boolean add(Object obj) {
        // Values cannot be added without keys, so add always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int count() {
        return map.size();
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return map.containsValue(obj);
    }

    @Override
    public Iterator iterator() {
        return new PhaseSlotPool(map);
    }
}
