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

/**
 * Distances, durations and stats come from Fakist random values, so each build differs even for
 * the same manifest.
 */
class ItineraryBuilder {

    private val pathSorter = ActivitySorter()
    private val fakist = Fakist.getGlobalFakist()
    private var extraProvider: (() -> Timestamp)? = null
    var extraActivities: ManifestActivityList? = null

    fun setExtraProvider(provider: (() -> Timestamp)?) {
        extraProvider = provider
    }

    fun buildActivities(manager: ManifestManager): List<RouteItineraryEntry> {
        val scheduler = DaylightScheduler()
        // The provider is called once per build to set the scheduler's window.
        extraProvider?.let { scheduler.setSchedule(TimeWindowFactory.fromTimestamp(it())) }

        val activities = ManifestActivityList.from(manager.activities()).let { base ->
            extraActivities?.let { base.merge(it) } ?: base
        }

        // Only StopEntry items are counted, so stops get a 0-based stopSequence and other
        // activities get null. For example, Stop, Break, Stop gives 0, null, 1.
        var stopCount = 0
        return activities.mapIndexed { index, entry ->
            val isStop = entry is StopEntry
            val stopIndex = if (isStop) stopCount++ else null
            val destination = if (isStop) (entry as StopEntry).duration else null
            // The scheduler advances once per entry, so schedules follow list order.
            RouteItineraryEntry(
                index = index,
                stopSequence = stopIndex,
                positionType = ItineraryPositionType.ESTIMATED,
                activity = entry,
                schedule = scheduler.nextSchedule(),
                distance = Distance.fromMeters(fakist.randomInt(100, 2000)),
                restCost = scheduler.currentInterval(),
                estimatedTime = Duration3.zero(),
                deliveryStatus = destination
            )
        }
    }

    fun buildItinerary(manager: ManifestManager): Itinerary {
        val activities = buildActivities(manager)
        val sortedIds = pathSorter.sort(activities)
        val stats = RoutePerformanceStats.create(
            totalDistance = Distance.fromMeters(fakist.randomInt(1000, 500000)),
            totalDuration = fakist.randomDuration(3600L, 14400L),
            weight = null,
            averageSpeed = fakist.randomDuration(300L, 3600L)
        )
        return Itinerary(
            techId = EntityId.generateUuid(),
            createdAt = Solstice.currentInstant(),
            entries = activities,
            sortedKeys = sortedIds,
            performance = stats,
            sourceType = ItinerarySourceType.ROUTE_OPTIMIZATION,
            metadata = emptyList()
        )
    }

    companion object
}
