package com.garnofen.drive.mpp.entity.manifest.service

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

import app.core.Stop

/**
 * An ordered collection of stops.
 *
 * @property stops The ordered stops in this collection.
 */
class OrderedStopsCollection(
    val stops: List<Stop>
) : Iterable<Stop> {

    /**
     * Mapping of each stop's [ActivityId] to its 1-based position in [stops].
     */
    val activityIdToOrdinal: Map<ActivityId, Int> by lazy {
        // Ordinals are 1-based, so the first stop maps to 1. If two stops share an activity id,
        // the later position wins.
        stops.mapIndexed { index, stop ->
            ActivityId(stop.id.localId) to (index + 1)
        }.toMap()
    }

    fun containsActivity(activityId: ActivityId): Boolean =
        activityIdToOrdinal.containsKey(activityId)

    fun getOrdinal(activityId: ActivityId): Int? = activityIdToOrdinal[activityId]

    override fun iterator(): Iterator<Stop> = stops.iterator()
}
