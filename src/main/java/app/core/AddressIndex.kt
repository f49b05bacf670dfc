/*
 * Keeps a lowercase search text for each stop of the latest manifest snapshot and answers
 * substring queries over it. setSnapshot publishes the snapshot, then rebuildIndex reuses cached
 * text for stops already seen, builds it for new ones and inverts the result into a text-to-stops
 * map that search scans.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class AddressIndex {
    /**
     * Volatile is required by the companion's AtomicReferenceFieldUpdater, which rejects
     * non-volatile fields.
     */
    @Volatile
    private var snapshot: ManifestSnapshot? = null
    private val normalizedAddresses = mutableMapOf<Stop, String>()
    private val addressIndex = mutableMapOf<String, MutableSet<Stop>>()

    /**
     * Address label "12 Main St" and primaryName "Bob" give "12 main st bob "; service addresses
     * equal to the stop's own are skipped, but service names and notes are always added.
     */
    private fun buildAddressText(stop: Stop): String {
        val builder = StringBuilder()
        val addressLabel = stop.waypoint.address?.formatWith(" ")
        if (addressLabel != null) {
            builder.append(addressLabel).append(" ")
        }
        stop.services.forEach { extra ->
            val extraAddressLabel = extra.waypoint.address?.formatWith(" ")
            if (extraAddressLabel != null && extraAddressLabel != addressLabel) {
                builder.append(extraAddressLabel).append(" ")
            }
            extra.displayName?.let { builder.append(it).append(" ") }
            extra.notes?.let { builder.append(it).append(" ") }
        }
        stop.primaryName?.let { builder.append(it).append(" ") }
        return builder.toString().lowercase()
    }

    private fun rebuildIndex(snapshot: ManifestSnapshot) {
        val newEntries = mutableMapOf<Stop, String>()
        snapshot.stops.forEach { stop ->
            val existing = normalizedAddresses[stop]
            if (existing != null) {
                newEntries[stop] = existing
            } else {
                newEntries[stop] = buildAddressText(stop)
            }
        }
        normalizedAddresses.clear()
        normalizedAddresses.putAll(newEntries)
        addressIndex.clear()
        normalizedAddresses.forEach { (stop, normalized) ->
            addressIndex.getOrPut(normalized) { mutableSetOf() }.add(stop)
        }
    }

    fun search(query: String): List<Stop> {
        val normalizedQuery = query.lowercase()
        val results = mutableListOf<Stop>()
        addressIndex.forEach { (normalizedAddress, stops) ->
            if (normalizedAddress.contains(normalizedQuery)) {
                results.addAll(stops)
            }
        }
        return results
    }

    fun setSnapshot(snapshot: ManifestSnapshot) {
        // Atomically publish the new snapshot, then rebuild the index from it
        if (this.snapshot == snapshot) return
        while (true) {
            val cur = this.snapshot
            if (snapshotUpdater.compareAndSet(this, cur, snapshot)) break
        }
        rebuildIndex(snapshot)
    }

    companion object {
        private val snapshotUpdater =
            AtomicReferenceFieldUpdater.newUpdater(
                AddressIndex::class.java,
                ManifestSnapshot::class.java,
                "snapshot"
            )
    }
}
