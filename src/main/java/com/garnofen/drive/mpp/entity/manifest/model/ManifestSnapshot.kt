package com.garnofen.drive.mpp.entity.manifest.model

import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import app.core.EndActivity
import app.core.RouteConfig
import app.core.StartActivity
import app.core.Stop
import app.core.Timestamp

/**
 * Point-in-time view of one manifest; derived counts and flags are computed once, lazily, from the
 * lists held here and never refresh.
 */
data class ManifestSnapshot(
    val properties: ManifestProperties,
    val config: ManifestConfig,
    val startActivity: StartActivity?,
    val endActivity: EndActivity?,
    val stops: List<Stop>,
    val hiatusRequirements: List<HiatusRequirement>,
    val itinerary: Itinerary?,
    val routeConfig: RouteConfig,
    val snapshotAt: Timestamp,
) {

    val entityId = properties.entityId
    val entityIdValue = entityId.value

    /**
     * Ordered start activity, then stops in list order, then end activity; a null start or end is
     * omitted rather than padded.
     */
    val allActivities by lazy {
        buildList<ActiveManifestItem> {
            if (startActivity != null) add(startActivity)

            addAll(stops)

            if (endActivity != null) add(endActivity)
        }
    }

    val finishedStopCount by lazy {
        stops.count {
            val mission = it.mission
            val state = mission.state
            state.isDone
        }
    }

    val stopCount = stops.size

    /**
     * Never negative, since finished is counted from the same stops list that sets stopCount.
     */
    val pendingStopCount by lazy {
        stopCount - finishedStopCount
    }

    /**
     * True once any stop is done, or the start activity's mission is completed, even with no stops
     * finished.
     */
    val isStarted: Boolean by lazy {
        finishedStopCount > 0 || run {
            val mission = startActivity?.mission
            val state = mission?.state
            startActivity != null && mission != null &&
                    state != null &&
                    state.isCompleted
        }
    }

    /**
     * True when the end activity is completed, or every stop is done; an empty stop list never
     * counts as finished on its own.
     */
    val isFinished: Boolean by lazy {
        val mission = endActivity?.mission
        val state = mission?.state

        (endActivity != null && mission != null &&
                state != null &&
                state.isCompleted) || (
                stopCount > 0 &&
                        stopCount == finishedStopCount
                )
    }
}
