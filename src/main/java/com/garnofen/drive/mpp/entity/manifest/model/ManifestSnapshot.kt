/*
 * Holds a fixed view of a manifest at the moment in snapshotAt: its properties, config, optional
 * start and end activities, stops, hiatus requirements, itinerary and route config. Progress
 * figures are lazy, so each is computed once on first access from the status codes of the activity
 * snapshots.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import app.core.EndActivity
import app.core.RouteOptimisationConfig
import app.core.StartActivity
import app.core.Stop
import app.core.Timestamp

data class ManifestSnapshot(
    val properties: ManifestProperties,
    val config: ManifestConfig,
    val startActivity: StartActivity?,
    val endActivity: EndActivity?,
    val stops: List<Stop>,
    val hiatusRequirements: List<HiatusRequirement>,
    val itinerary: Itinerary?,
    val routeConfig: RouteOptimisationConfig,
    val snapshotAt: Timestamp,
) {

    val entityId = properties.id
    val entityIdValue = entityId.value

    val id: EntityId get() = entityId

    val orderedStops: List<Stop> get() = stops

    /**
     * Ordered as start activity, then stops in list order, then end activity, skipping a missing
     * start or end; e.g. no start, two stops and an end give three entries.
     */
    val allActivities by lazy {
        buildList<ManifestEntry> {
            if (startActivity != null) add(startActivity)

            addAll(stops)

            if (endActivity != null) add(endActivity)
        }
    }

    /**
     * A stop counts as finished once its status code is no longer alive.
     */
    val finishedStopCount by lazy {
        stops.count {
            val mission = it.snapshot
            val state = mission.status.code
            !state.isAlive
        }
    }

    val stopCount = stops.size

    val pendingStopCount by lazy {
        stopCount - finishedStopCount
    }

    val isStarted: Boolean by lazy {
        // Started once any stop is finished, or once the start activity alone is FINISHED before
        // any stop.
        finishedStopCount > 0 || run {
            val mission = startActivity?.snapshot
            val state = mission?.status?.code
            startActivity != null && mission != null &&
                    state != null &&
                    state == MaStatusCode.FINISHED
        }
    }

    val isFinished: Boolean by lazy {
        val mission = endActivity?.snapshot
        val state = mission?.status?.code

        (endActivity != null && mission != null &&
                state != null &&
                state == MaStatusCode.FINISHED) || (
                stopCount > 0 &&
                        stopCount == finishedStopCount
                )
    }
}
