/*
 * Live view over the values of a persistent hash map builder. Size, membership, clearing and
 * iteration all go straight to the builder, so changes on either side show through.
 */
package app.core;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilder;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableMap.PersistentHashMapBuilderValuesIterator;

import java.util.Iterator;

public final class MapValuesView2 extends SizedCollection {

    public final PersistentHashMapBuilder map;

    public MapValuesView2(PersistentHashMapBuilder backingMap) {
        this.map = backingMap;
    }

    @Override
    public boolean add(Object obj) {
        // A value cannot be added without a key, so add throws unconditionally.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCount() {
        return map.size();
    }

    @Override
    public void clear() {
        // Clearing the view empties the whole backing map, keys included.
        map.clear();
    }

    @Override
    public boolean contains(Object obj) {
        // Membership is tested by value through containsValue, not by key.
        return map.containsValue(obj);
    }

    @Override
    public Iterator iterator() {
        return new PersistentHashMapBuilderValuesIterator(map);
    }
}
