/*
 * Keeps the latest saved list of batch update events for later reads.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent

/**
 * The active manifest's changes not yet uploaded, as the manifest upload reconcillor saves them
 * before each upload; kept for as long as the manifest is open.
 */
class UpdateTracker {
    /**
     * Volatile, so a list saved on one thread is seen by readers on another.
     */
    @Volatile
    private var pending: List<ManifestSnapshotEvent.BatchUpdateEvent> = emptyList()

    fun save(events: List<ManifestSnapshotEvent.BatchUpdateEvent>) {
        // toList makes a new list, so later changes to the caller's list do not reach pending.
        pending = events.toList()
    }

    fun pendingEvents(): List<ManifestSnapshotEvent.BatchUpdateEvent> = pending
}
