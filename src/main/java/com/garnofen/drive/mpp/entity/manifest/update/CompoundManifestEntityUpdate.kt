/*
 * Fuses a non-empty list of batch update events into one event and keeps the source list beside
 * it. fuseUpdates walks the updates in order. It indexes added stops, added waypoints and changed
 * entities by id, so a later entry for an id replaces an earlier one, and it collects plain and
 * hiatus removals in sets. Each pass resolves clashes so that an id ends up in at most one of the
 * add and change maps, with the newest operation winning. The result is a new event with a fresh
 * id, built from those maps and sets.
 */
package com.garnofen.drive.mpp.entity.manifest.update

import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent.BatchUpdateEvent
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import app.core.EndActivity
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry as ManifestEntity
import app.core.StartActivity
import app.core.Stop
import app.core.Timestamp
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

private typealias MutMap<T> = MutableMap<EntityId, T>

/**
 * A manifest entity update fused together from a number of records.
 */
data class CompoundManifestEntityUpdate(
    val fusedManifestUpdate: BatchUpdateEvent,
    val sourceManifestUpdates: List<BatchUpdateEvent>
) {
    /** The fused update, as the upload task sends it. */
    val mergedEvent: BatchUpdateEvent get() = fusedManifestUpdate

    /** The updates fused here, which a successful upload takes off the pending list. */
    val events: List<BatchUpdateEvent> get() = sourceManifestUpdates

    companion object {
        /**
         * Same as fuseUpdates, including the IllegalArgumentException on an empty list.
         */
        fun from(updates: List<BatchUpdateEvent>): CompoundManifestEntityUpdate = fuseUpdates(updates)

        fun fuseUpdates(updates: List<BatchUpdateEvent>): CompoundManifestEntityUpdate {
            // Copies the input, so the list kept as sourceManifestUpdates does not follow later
            // changes to a mutable list the caller passed in.
            val compoundUpdates = updates.toList()

            // This check also guarantees that the loop runs at least once, which is what makes the
            // !! on the snapshot and timestamp below hold.
            if (compoundUpdates.isEmpty()) {
                throw IllegalArgumentException("Cannot build a CompoundManifestEntityUpdate from an empty list of updates.")
            }

            val addedStops: MutMap<Stop> = mutableMapOf()
            val addedWaypoints: MutMap<Waypoint> = mutableMapOf()
            val changedEntities: MutMap<ManifestEntity> = mutableMapOf()
            val removedEntities = mutableSetOf<EntityId>()
            val addedRemovals = mutableSetOf<EntityId>()

            // Each pass overwrites this, so it ends up holding the last update's timestamp.
            var firstVendorUpdatedTime: Timestamp? = null
            var manifestSnapshot: ManifestSnapshot? = null
            var manifestProperties: ManifestProperties? = null
            var startActivity: StartActivity? = null
            var endActivity: EndActivity? = null

            for (update in compoundUpdates) {
                manifestSnapshot = update.manifestSnapshot
                firstVendorUpdatedTime = update.updatedOn
                // Nullable parts keep the latest non-null value. For properties P1, null, P2, null
                // the result is P2, while the snapshot above always takes the last update's value.
                manifestProperties = update.changedProperties ?: manifestProperties
                startActivity = update.startActivity ?: startActivity
                endActivity = update.endActivity ?: endActivity

                // Index added objects by their ids.
                addedStops.putAll(update.addedStops.map { it.id to it })
                addedWaypoints.putAll(update.addedWaypoints.map { it.id to it })
                (update.addedStops + update.addedWaypoints).forEach { changedEntities.remove(it.id) }
                // Index update objects by their ids.
                changedEntities.putAll(update.changedEntities.map { it.id to it })

                // Delete add/change/remove clashes, favouring the final state of the entity.
                update.changedEntities.forEach {
                    // A change after an add wins: if update 1 adds stop s1 and update 2 changes
                    // it, s1 leaves addedStops and is sent only in updatedServices.
                    addedStops.remove(it.id)
                    addedWaypoints.remove(it.id)
                }
                // An id added as a stop and later as a waypoint, or the reverse, stays only under
                // its newest type.
                update.addedWaypoints.forEach { addedStops.remove(it.id) }
                update.addedStops.forEach { addedWaypoints.remove(it.id) }
                update.changedEntities.forEach { addedStops.remove(it.id) }
                update.changedEntities.forEach { addedWaypoints.remove(it.id) }

                // Apply any removal ids not processed above.
                update.removedEntities.forEach {
                    addedStops.remove(it)
                    addedWaypoints.remove(it)
                    changedEntities.remove(it)
                }
                removedEntities.addAll(update.removedEntities)
                // Safe removals in this update leave the plain set and go to the hiatus list. A
                // later plain removal of the same id puts it back in the plain set while it also
                // stays in the hiatus list.
                removedEntities.removeAll(update.removedSafely)
                addedRemovals.addAll(update.removedSafely)
            }

            // Created stops come before waypoints, each in the order its id was first inserted
            // into the insertion-ordered map.
            val compoundManifestUpdate = BatchUpdateEvent(
                id = EntityId.generateUuid(),
                snapshot = manifestSnapshot!!,
                properties = manifestProperties,
                createdServiceStops = addedStops.values.toList() + addedWaypoints.values.toList(),
                updatedServices = changedEntities.values.toList(),
                deletedServices = removedEntities.toList(),
                timestamp = firstVendorUpdatedTime!!,
                updatedStartPoint = startActivity,
                updatedEndPoint = endActivity,
                deletedHiatusRequirements = addedRemovals.toList(),
            )

            return CompoundManifestEntityUpdate(
                compoundManifestUpdate,
                compoundUpdates
            )
        }
    }
}

// The parts of a batch update as the fusion reads them: the created stops and waypoints, the
// changed entities, and the ids removed (plainly, or safely as hiatus removals).
private val BatchUpdateEvent.manifestSnapshot: ManifestSnapshot get() = snapshot
private val BatchUpdateEvent.updatedOn: Timestamp get() = timestamp
private val BatchUpdateEvent.changedProperties: ManifestProperties? get() = properties
private val BatchUpdateEvent.startActivity: StartActivity? get() = updatedStartPoint
private val BatchUpdateEvent.endActivity: EndActivity? get() = updatedEndPoint
/**
 * filterIsInstance drops any created item that is neither a Stop nor a Waypoint, so such items
 * never reach the fused event.
 */
private val BatchUpdateEvent.addedStops: List<Stop> get() = createdServiceStops.filterIsInstance<Stop>()
private val BatchUpdateEvent.addedWaypoints: List<Waypoint> get() = createdServiceStops.filterIsInstance<Waypoint>()
private val BatchUpdateEvent.changedEntities: List<ManifestEntity> get() = updatedServices.filterIsInstance<ManifestEntity>()
/**
 * A deleted entry counts if it is a Stop, which gives its id, or if it is an EntityId itself;
 * mapNotNull skips any other value.
 */
private val BatchUpdateEvent.removedEntities: List<EntityId> get() = deletedServices.mapNotNull { (it as? Stop)?.id ?: it as? EntityId }
private val BatchUpdateEvent.removedSafely: List<EntityId> get() = deletedHiatusRequirements.filterIsInstance<EntityId>()
