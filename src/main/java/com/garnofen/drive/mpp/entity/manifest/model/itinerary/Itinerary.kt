/*
 * Wraps one planned route as ordered entries with path geometry, estimated stats, source and
 * issues, and derives lookup views from them. Stop lists, consignments and activities are built
 * eagerly on creation. Per-stop indexes, positions, issue lookups and directions legs are built
 * lazily on first access and then cached. Positions here always count stops only, so non-stop
 * entries never shift a stop's number.
 */
package com.garnofen.drive.mpp.entity.manifest.model.itinerary

import app.core.Consignment
import app.core.RouteItineraryEntry
import app.core.RouteIssue
import app.core.RoutePerformanceStats
import app.core.Stop
import app.core.Timestamp
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.location.model.GeoPoint

data class Itinerary(
    val id: String,
    val createdAt: Timestamp,
    val entries: List<RouteItineraryEntry>,
    val routePaths: List<List<GeoPoint>?>,
    val estimatedRouteStats: RoutePerformanceStats,
    val sourceType: ItinerarySourceType,
    val issues: List<RouteIssue>
){

    /**
     * Derived values live in the class body, so the data class's equals, hashCode and copy ignore
     * them and recompute them from entries.
     */
    @Transient
    val stops : List<Stop> =
        entries.mapNotNull { it.activity as? Stop }
            .toList()
    @Transient
    val stopActivityList : ManifestActivityList = ManifestActivityList.fromList(stops)

    @Transient
    val consignments : List<Consignment> = entries.mapNotNull { it.activity as? Stop }
        .flatMap { it.services }
        .toList()

    @Transient
    val activities : List<ManifestEntry> = entries.map{it.activity}
        .toList()

    // Stop entries are re-indexed by their position among the stops only.
    val stopEntries :  List<RouteItineraryEntry> by lazy {
        var index = 0
        entries.mapNotNull { item ->
            val stop: Stop? = item.activity as? Stop
            if (stop != null) {
                // Post-increment gives the first stop 0: entries [stop A, other, stop B] become A
                // at 0 and B at 1, replacing their original overallPosition.
                val newEntry: RouteItineraryEntry = item.copy(overallPosition = index++)
                newEntry
            } else {
                null
            }
        }
    }
    /**
     * If two stops share a local id, the later one wins.
     */
    val stopsEntriesByLocalId: Map<String, RouteItineraryEntry> by lazy {
        stopEntries.associateBy { it.activity.id.localId }
    }


    val hasIssues : Boolean = issues.isNotEmpty()

    val stopCount: Int = stops.size

    val includedActivityIds: List<String> by lazy {
        activities.map { it.id.localId }
    }

    /**
     * Uses the same numbering as stopEntries; with duplicate local ids the later index is kept.
     */
    val stopsPositions: Map<String, Int> by lazy {
        stopEntries.mapIndexed { index, stop ->  Pair(stop.activity.id.localId, index) }.toMap()
    }

    val route by lazy {
        stops.map {
            ActivityId(it.id.localId)
        }
    }

    fun findIssue(activityId: String): RouteIssue? {
        return issueByActivityId[ActivityId(activityId)]
    }

    /**
     * Only long-waiting and time-window issues carry a stop id and are indexed; other issue kinds
     * are dropped, and a later issue for the same stop replaces an earlier one.
     */
    val issueByActivityId: Map<ActivityId, RouteIssue> by lazy {
        issues.mapNotNull { issue ->
            when (issue) {
                is RouteIssue.LongWaitingTimeRouteIssue -> issue.stopId to issue
                is RouteIssue.TimeWindowViolationRouteIssue -> issue.stopId to issue
                else -> null
            }
        }.toMap()
    }

    val startLocation: GeoPoint?
        get() {
            // Null when there are no entries; an entry's override location takes precedence over
            // its activity's waypoint.
            return entries.getOrNull(0)?.let { it.overrideLocation ?: it.activity.waypoint?.location }
        }


    fun findEntry(localId: String): RouteItineraryEntry? {
        return stopsEntriesByLocalId[localId]
    }

    fun containsActivity(activityId: String): Boolean = includesActivity(activityId)

    fun includesActivity(activityId: String): Boolean {
        return includedActivityIds.contains(activityId)
    }

    /**
     * Throws NoSuchElementException for an id that is not a stop; findPosition is the
     * null-returning form.
     */
    fun positionOf(localId: String): Int {
        return stopsPositions.getValue(localId)
    }

    fun findPosition(localId: String): Int? =
        if (stopsPositions.containsKey(localId)) positionOf(localId) else null

    /**
     * The legs between consecutive entries, as directions requests; a leg whose end has no
     * waypoint is left out.
     */
    val routeLegs: List<app.core.RouteLegRequest> by lazy {
        entries.zipWithNext().mapNotNull { (from, to) ->
            val origin = from.activity.waypoint ?: return@mapNotNull null
            val destination = to.activity.waypoint ?: return@mapNotNull null
            app.core.RouteLegRequest(
                com.garnofen.drive.mpp.location.directions.RouteLegIdentifier(
                    ActivityId(from.activity.id.localId), from.overrideLocation ?: origin.location,
                    ActivityId(to.activity.id.localId), to.overrideLocation ?: destination.location
                ),
                origin,
                destination
            )
        }
    }

}
