/*
 * Builds a mock itinerary from a manifest. buildActivities turns the manager's activities, with
 * any extraActivities appended at the end, into estimated entries with random distances and
 * scheduler-driven times. buildItinerary orders those entries and wraps them with random route
 * statistics. setExtraProvider and extraActivities are read on every build, so they must be set
 * before calling.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.ItineraryPositionType
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.ItinerarySourceType
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.ManifestActivityList
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.mocking.Fakist
import com.garnofen.drive.mpp.util.time.Solstice

class ItineraryBuilder {

    private val pathSorter = ActivitySorter()
    private val fakist = Fakist.globalFakist
    private var extraProvider: (() -> Timestamp)? = null
    var extraActivities: ManifestActivityList? = null

    fun setExtraProvider(provider: (() -> Timestamp)?) {
        extraProvider = provider
    }

    fun buildActivities(manager: ManifestManager): List<RouteItineraryEntry> {
        val scheduler = DaylightScheduler()
        // When a provider is set, it is called once per build to seed the schedule.
        extraProvider?.let { scheduler.setSchedule(it()) }

        val activities = ManifestActivityList.from(manager.activities()).let { base ->
            extraActivities?.let { ManifestActivityList.concat(base, it) } ?: base
        }

        // Counts only Stop entries, so for [stop, other, stop] the overall positions are 0, 1, 2
        // and the stop positions are 0, null, 1.
        var stopCount = 0
        return activities.mapIndexed { index, entry ->
            val isStop = entry is Stop
            val stopIndex = if (isStop) stopCount++ else null
            val destination = if (isStop) (entry as Stop).primaryConsignment.serviceTime else null
            // The scheduler is queried once per entry, in list order.
            RouteItineraryEntry(
                overallPosition = index,
                stopPosition = stopIndex,
                positionType = ItineraryPositionType.ESTIMATED,
                activity = entry,
                eta = scheduler.nextSchedule(),
                distanceFromPreviousActivity = Distance.fromMeters(fakist.randomInt(100, 2000)),
                travelTime = scheduler.currentInterval(),
                waitingTime = Duration.zero(),
                serviceDuration = destination,
                overrideLocation = null
            )
        }
    }

    fun buildItinerary(manager: ManifestManager): Itinerary {
        val activities = buildActivities(manager)
        val sortedIds = pathSorter.order(activities)
        // Each call draws new random values and a new id, so two builds from the same manager
        // differ.
        val stats = RoutePerformanceStats.create(
            distance = Distance.fromMeters(fakist.randomInt(1000, 500000)),
            totalDuration = fakist.randomDuration(3600L, 14400L),
            hiatusTime = null,
            drivingTime = fakist.randomDuration(300L, 3600L),
            waitingTime = null
        )
        return Itinerary(
            id = EntityId.generateUuid(),
            createdAt = Solstice.currentInstant(),
            entries = sortedIds,
            routePaths = emptyList(),
            estimatedRouteStats = stats,
            sourceType = ItinerarySourceType.ROUTE_OPTIMIZATION,
            issues = emptyList()
        )
    }

    companion object
}
