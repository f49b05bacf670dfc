/*
 * Abstract key-set view over a SnapshotStateMap; size, isEmpty and clear delegate to the map, so
 * clearing the view empties the map.
 */
package app.core

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal abstract class KeySetView<K, V>(val map: SnapshotStateMap<K, V>) : MutableSet<K> {

    override fun clear() {
        map.clear()
    }

    override val size: Int get() = map.size

    override fun isEmpty() = map.isEmpty()
}
