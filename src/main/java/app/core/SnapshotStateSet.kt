/*
 * Key-set view over a SnapshotStateMap: lookups and removals go through the map, adds are refused,
 * and iteration walks the entries of the map's readable data. retainAll builds filtered map data
 * and commits it only if the record's modification count is unchanged, retrying otherwise.
 */
package app.core

import androidx.compose.runtime.snapshots.B
import androidx.compose.runtime.snapshots.E
import androidx.compose.runtime.snapshots.F
import androidx.compose.runtime.snapshots.M
import androidx.compose.runtime.snapshots.c
import androidx.compose.runtime.snapshots.c0

internal class SnapshotStateSet(map: SnapshotStateMap<Any?, Any?>) : KeySetView(map) {
    /**
     * A key cannot enter the map without a value, so both add paths go to
     * StateMapUtils.unsupported.
     */
    override fun add(element: Any?): Boolean =
        StateMapUtils.unsupported()

    override fun addAll(elements: Collection<Any?>): Boolean =
        StateMapUtils.unsupported()

    override fun contains(element: Any?): Boolean = map.containsKey(element)

    override fun containsAll(elements: Collection<Any?>): Boolean =
        elements.all { map.containsKey(it) }

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): StateMapKeysIterator {
        val iterator = map.readable.map.entries.iterator()
        return StateMapKeysIterator(map, iterator)
    }

    override fun remove(element: Any?): Boolean {
        val result = map.remove(element) != null
        return result
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        var result = false
        // The non-short-circuit or means every element is still removed after result turns true.
        elements.forEach { result = result or (map.remove(it) != null) }
        return result
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        // Copied into a set so each membership test is a hash lookup.
        val newSet = elements.toSet()
        val first = map
        var result = false
        var succeeded: Boolean
        // For map {a, b, c} and elements [a], the builder drops b and c and result becomes true;
        // if another writer moves the count first, the loop rereads and filters again.
        do {
            val firstData: Defaults
            val firstCurrentI: Int
            synchronized(StateMapUtils.lock()) {
                val stateRecord =
                    B(first.firstStateRecord as SnapshotStateMap.StateMapRecord) as SnapshotStateMap.StateMapRecord
                firstData = stateRecord.map
                firstCurrentI = stateRecord.modification
            }
            val builder = firstData.builder()
            val value = first.entries.iterator()
            while (value.hasNext()) {
                val entry = value.next()
                if (!newSet.contains(entry.key)) {
                    builder.remove(entry.key)
                    result = true
                }
            }
            val newData = builder.build()
            // An unchanged copy means no key fell outside elements, so the method returns without
            // writing.
            if (newData == firstData)
                return result

            val record = first.firstStateRecord as SnapshotStateMap.StateMapRecord
            F()
            val snapshot: c
            synchronized(E()) {
                snapshot = c.e.b()
                val next =
                    c0(record, first, snapshot) as SnapshotStateMap.StateMapRecord
                synchronized(StateMapUtils.lock()) {
                    // Only write when no other change landed since the data was read
                    succeeded = next.modification == firstCurrentI
                    if (succeeded) {
                        next.map = newData
                        // Bumping the count makes any other pass that read the old count fail its
                        // check and retry.
                        next.modification = next.modification + 1
                    }
                }
            }
            M(snapshot, first)
        } while (!succeeded)
        return result
    }
}
