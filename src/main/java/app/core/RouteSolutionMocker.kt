/*
 * Builds fake route-optimisation results for a manifest session in two shapes. generateItinerary
 * returns a RouteItineraryDto; buildItineraryJson returns an ItineraryJson that wraps a
 * RouteOptimisationSolutionJson. Both builders lay out the same timeline: a START entry at the
 * current time, one SERVICE entry per activity id at five-minute steps, each lasting forty
 * seconds, and an optional END entry. Per-entry distance, travel and waiting values are random,
 * and the accumulate extensions sum them into shared Ref holders that become the route totals.
 * issueCount and dropCount are mutable settings that control how many issues appear and how many
 * stops are left out.
 */
package app.core

import com.garnofen.drive.mpp.api.model.RoItineraryActivityJson
import com.garnofen.drive.mpp.api.model.RouteOptimisationIssueJson
import com.garnofen.drive.mpp.api.model.RouteOptimisationSolutionJson
import com.garnofen.drive.mpp.api.model.route.ItineraryActivityDto
import com.garnofen.drive.mpp.api.model.route.ItineraryJson
import com.garnofen.drive.mpp.api.model.route.RouteItineraryDto
import com.garnofen.drive.mpp.api.model.route.RouteStatsJson
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.ItinerarySourceType
import com.garnofen.drive.mpp.mocking.Fakist
import com.garnofen.drive.mpp.util.time.toDateTimeValue
import java.util.UUID
import kotlin.jvm.internal.Ref

class RouteSolutionMocker(
    private val nowProvider: () -> Timestamp
) {
    /**
     * A shared global faker; every random value in this class comes from it.
     */
    private val faker = Fakist.globalFakist

    /**
     * When positive, the number of issues is faker.randomInt(0, issueCount). Zero or a negative
     * value yields no issues.
     */
    var issueCount = 0
    /**
     * The number of trailing stops removed before shuffling in generateItinerary. It applies only
     * when there are more than dropCount + 2 stops.
     */
    var dropCount = 0

    companion object {
        /**
         * Adds one entry's distance and durations into the running totals held by the Ref holders,
         * counting null fields as zero. Each duration holder gets a new Duration built from the
         * summed millis.
         */
        fun RoItineraryActivityJson.accumulate(
            distance: Ref.IntRef,
            totalDuration: Ref.ObjectRef<Duration>,
            totalWaitTime: Ref.ObjectRef<Duration>
        ) {
            distance.element += this.distance ?: 0
            // The per-activity values are stored as millisecond longs and added as such.
            totalDuration.element = Duration(totalDuration.element.millis + (this.travelDuration ?: 0L))
            totalWaitTime.element = Duration(totalWaitTime.element.millis + (this.waitingTime ?: 0L))
        }

        /**
         * Does the same summing for the DTO shape, whose wait field is named waitingDuration.
         */
        fun ItineraryActivityDto.accumulate(
            distance: Ref.IntRef,
            totalDuration: Ref.ObjectRef<Duration>,
            totalWaitTime: Ref.ObjectRef<Duration>
        ) {
            distance.element += this.distance ?: 0
            totalDuration.element = Duration(totalDuration.element.millis + (this.travelDuration ?: 0L))
            totalWaitTime.element = Duration(totalWaitTime.element.millis + (this.waitingDuration ?: 0L))
        }
    }

    /**
     * Example: with issueCount = 3, faker.randomInt(0, 3) issues are produced, numbered from 0,
     * and each message carries its index.
     */
    private fun buildIssues() = if (issueCount > 0) {
        (0 until faker.randomInt(0, issueCount)).map {
            RouteOptimisationIssueJson(
                message = "Mock API Issues #$it"
            )
        }
    } else {
        emptyList()
    }

    // Create mock solution
    private fun buildSolution() = RouteOptimisationSolutionJson(
        travelTimeSec = randomDuration(),
        waitingTimeSec = randomWaitDuration(),
        drivingDistance = null,
        manifestActivities = emptyList(),
        calculatedAt = nowProvider().plusSeconds(1).toDateTimeValue(),
        issues = buildIssues()
    )

    /**
     * Throws RuntimeException when the session has no StartActivity. Entries follow the given id
     * order, so the caller's order becomes the route order.
     */
    private fun buildItinerary(
        session: ManifestSession,
        activityIds: List<ActivityId>
    ): RouteItineraryDto {

        // The Ref holders let the accumulate extensions add into shared totals. Both durations are
        // set to zero because an ObjectRef starts empty.
        val distance = Ref.IntRef()

        val totalDuration = Ref.ObjectRef<Duration>()
        totalDuration.element = Duration.zero()

        val totalWaitTime = Ref.ObjectRef<Duration>()
        totalWaitTime.element = Duration.zero()

        val activities = ArrayList<ItineraryActivityDto>()

        // A walking clock that advances at each stop; the END departure is computed from its final
        // value.
        var arrival = nowProvider()

        // Start
        val startActivity = session.activities.filterIsInstance<StartActivity>().firstOrNull() ?: throw RuntimeException("Cannot generate Ro Solution: StartActivity must be set")

        // START has no arrival, departs now and contributes zero to every total.
        val startActivityDto = ItineraryActivityDto(
            manifestActivityUuid = startActivity.id.value,
            positionType = "ABSOLUTE",
            activityType = "START",
            arriveAt = null,
            departAt = arrival.toDateTimeValue(),
            distance = 0,
            travelDuration = Duration.zero().millis,
            waitingDuration = Duration.zero().millis,
            serviceDuration = null
        )
        startActivityDto.accumulate(distance, totalDuration, totalWaitTime)
        activities.add(startActivityDto)

        // Activities
        activityIds.forEach { value ->

            val activity = session.findActivity(value)

            // Each stop is reached 5 minutes after the previous one and takes 40 seconds
            arrival = arrival.plus(Duration.seconds(60 * 5L))
            // Example with now at 10:00: the first stop arrives at 10:05 and departs at 10:05:40,
            // and the second arrives at 10:10. Each arrival builds on the previous arrival, not
            // the departure, so the 40 seconds never add up.
            val end = arrival.plus(Duration.seconds(40L))

            // Only Stop activities provide a service duration. Any other type, or a null lookup
            // result, leaves serviceDuration null.
            val dwellTime = (activity as? Stop)?.primaryTiming

            val activityDto = ItineraryActivityDto(
                manifestActivityUuid = value.value,
                positionType = "ESTIMATED",
                activityType = "SERVICE",
                arriveAt = arrival.toDateTimeValue(),
                departAt = end.toDateTimeValue(),
                distance = randomDistance(),
                travelDuration = randomDuration(),
                waitingDuration = randomWaitDuration(),
                serviceDuration = dwellTime?.toMillis()
            )

            activityDto.accumulate(distance, totalDuration, totalWaitTime)
            activities.add(activityDto)
        }

        // End
        session.activities.filterIsInstance<EndActivity>().lastOrNull()?.let { endActivity ->
            val endArrival = arrival.plus(Duration.seconds(60 * 10L))

            // Only the last EndActivity is used, and it departs ten minutes after the final stop's
            // arrival. Without one, the itinerary ends at the last stop.
            val endActivityDto = ItineraryActivityDto(
                manifestActivityUuid = endActivity.id.value,
                positionType = "ABSOLUTE",
                activityType = "END",
                arriveAt = null,
                departAt = endArrival.toDateTimeValue(),
                distance = 0,
                travelDuration = Duration.zero().millis,
                waitingDuration = Duration.zero().millis,
                serviceDuration = null
            )
            endActivityDto.accumulate(distance, totalDuration, totalWaitTime)
            activities.add(endActivityDto)
        }

        // The totals are passed on in milliseconds, exactly as summed.
        return RouteItineraryDto(
            id = UUID.randomUUID().toString(),
            sourceType = ItinerarySourceType.ROUTE_OPTIMIZATION.apiCode,
            createdAt = nowProvider().plusSeconds(1).toDateTimeValue(),
            activities = activities,
            routeStatsEstimate = RouteStatsJson(
                drivingDistance = distance.element,
                travelTimeSec = totalDuration.element.millis,
                waitingTimeSec = totalWaitTime.element.millis
            ),
            issues = emptyList()
        )
    }

    /**
     * Builds a solution, then copies its activities, timestamp, issues and totals into an
     * ItineraryJson with a freshly generated id.
     */
    fun buildItineraryJson(
        session: ManifestSession,
        activityIds: List<ActivityId>
    ): ItineraryJson {
        val solution = buildSolutionJson(session, activityIds)

        return ItineraryJson(
            id = EntityId.generateUuid(),
            manifestActivities = solution.manifestActivities,
            createdAt = solution.calculatedAt,
            issues = solution.issues,
            routeStatsEstimate = RouteStatsJson(
                drivingDistance = solution.drivingDistance,
                travelTimeSec = solution.travelTimeSec,
                waitingTimeSec = solution.waitingTimeSec
            )
        )
    }


    /**
     * Example: 10 stops with dropCount = 3 exceeds 5, so the last 3 are cut and 7 are shuffled.
     * With 5 stops nothing is dropped. distinct runs after shuffling, so each id appears once.
     */
    fun generateItinerary(session: ManifestSession): RouteItineraryDto {
        val waypoints = session.stops

        val stops = if(dropCount > 0 && waypoints.size > dropCount + 2)
            waypoints.subList(0, waypoints.size - dropCount)
        else
            waypoints

        val activityIds = stops.shuffled().map { ActivityId(it.id.value) }.distinct()

        return buildItinerary(session, activityIds)
    }

    /**
     * Mirrors buildItinerary, but each entry also records an explicit position, with START at 0.
     */
    private fun buildSolutionJson(
        session: ManifestSession,
        activityIds: List<ActivityId>
    ): RouteOptimisationSolutionJson {

        val distance = Ref.IntRef()

        val totalDuration = Ref.ObjectRef<Duration>()
        totalDuration.element = Duration.zero()

        val totalWaitTime = Ref.ObjectRef<Duration>()
        totalWaitTime.element = Duration.zero()

        val activities = ArrayList<RoItineraryActivityJson>()

        var arrival = nowProvider()

        // Start
        val startActivity = session.activities.filterIsInstance<StartActivity>().firstOrNull() ?: throw RuntimeException("Cannot generate Ro Solution: StartActivity must be set")

        val startActivityJson = RoItineraryActivityJson(
            position = 0,
            positionType = "ABSOLUTE",
            activityType = "START",
            manifestActivityUuid = startActivity.id.value,
            arriveAt = null,
            departAt = arrival.toDateTimeValue(),
            distance = 0,
            travelDuration = Duration.zero().millis,
            waitingTime = Duration.zero().millis
        )
        startActivityJson.accumulate(distance, totalDuration, totalWaitTime)
        activities.add(startActivityJson)

        // Activities
        activityIds.forEach { value ->
            // Each stop is reached 5 minutes after the previous one and takes 40 seconds
            arrival = arrival.plus(Duration.seconds(60 * 5L))
            val end = arrival.plus(Duration.seconds(40L))

            // position is read before the add, so it equals this entry's index in the list.
            val activityDto = RoItineraryActivityJson(
                position = activities.size,
                positionType = "ESTIMATED",
                activityType = "SERVICE",
                manifestActivityUuid = value.value,
                arriveAt = arrival.toDateTimeValue(),
                departAt = end.toDateTimeValue(),
                distance = randomDistance(),
                travelDuration = randomDuration(),
                waitingTime = randomWaitDuration()
            )

            activityDto.accumulate(distance, totalDuration, totalWaitTime)
            activities.add(activityDto)
        }

        // End
        session.activities.filterIsInstance<EndActivity>().lastOrNull()?.let { endActivity ->
            val endArrival = arrival.plus(Duration.seconds(60 * 10L))

            val endActivityJson = RoItineraryActivityJson(
                position = activities.size,
                positionType = "ABSOLUTE",
                activityType = "END",
                manifestActivityUuid = endActivity.id.value,
                arriveAt = null,
                departAt = endArrival.toDateTimeValue(),
                distance = 0,
                travelDuration = Duration.zero().millis,
                waitingTime = Duration.zero().millis
            )
            endActivityJson.accumulate(distance, totalDuration, totalWaitTime)
            activities.add(endActivityJson)
        }

        // buildSolution supplies calculatedAt one second after now, plus the issue list. Its
        // random times and null distance are replaced by the summed totals, and its empty activity
        // list by the built entries.
        return buildSolution().copy(
            travelTimeSec = totalDuration.element.millis,
            waitingTimeSec = totalWaitTime.element.millis,
            drivingDistance = distance.element,
            manifestActivities = activities
        )
    }


    /**
     * Bounds of 20,000 and 200,000, in whatever unit the distance fields use.
     */
    private fun randomDistance() = faker.randomInt(20 * 1000, 200 * 1000)

    /**
     * Millisecond ranges of 10 to 240 minutes for travel and 10 to 60 minutes for waiting, that is
     * 600,000 to 14,400,000 and 600,000 to 3,600,000.
     */
    private fun randomDuration() = faker.randomLong(10 * 60 * 1000L, 240 * 60 * 1000L)
    private fun randomWaitDuration() = faker.randomLong(10 * 60 * 1000L, 60 * 60 * 1000L)
}
