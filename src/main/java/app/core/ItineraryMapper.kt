/*
 * Turns three kinds of route payload into the domain Itinerary: a route itinerary DTO, an
 * itinerary JSON and a route-optimisation solution. Each entrypoint first clears the per-call
 * state, which is the list of unresolved manifest activity UUIDs and the stop counter. It then
 * maps every activity to a RouteItineraryEntry through ActivityResolver, drops those that do not
 * resolve, orders the rest with ActivitySorter, logs the unresolved UUIDs and assembles stats and
 * metadata. Stops are numbered from the counter in mapping order, while start and end activities
 * get no number. This state lives on the instance, so each call must finish before another begins
 * on the same mapper.
 */
package app.core

import com.garnofen.drive.mpp.api.model.RoItineraryActivityJson
import com.garnofen.drive.mpp.api.model.RouteOptimisationSolutionJson
import com.garnofen.drive.mpp.api.model.route.ItineraryActivityDto
import com.garnofen.drive.mpp.api.model.route.ItineraryJson
import com.garnofen.drive.mpp.api.model.route.RouteItineraryDto
import com.garnofen.drive.mpp.api.model.route.RouteStatsJson
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.ItineraryPositionType
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.ItinerarySourceType
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.scaffold.error.UnexpectedValueException
import com.garnofen.drive.mpp.util.log.Axe

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class ItineraryMapper(
    private val resolver: ActivityResolver,
) {
    /**
     * Every entrypoint applies this after mapping, so stop numbers are already fixed by mapping
     * order before this reordering runs.
     */
    private val sorter = ActivitySorter()
    /**
     * Collects the UUIDs of activities whose manifest lookup returned null. It is cleared when
     * each entrypoint starts and logged when it ends.
     */
    private val includedIds: MutableList<String> = mutableListOf()

    // Stop sequence counter; updated through sequenceUpdater, which looks this field up by name.
    @Volatile
    private var b: Int = 0

    // -------------------------------------------------------------------------
    // Public API: DTO entrypoints
    // -------------------------------------------------------------------------

    /** Maps a route DTO to the domain model. */
    fun fromRouteItinerary(dto: RouteItineraryDto): Itinerary {
        // Reset before mapping, so stop numbering and the missing-ID log cover only this DTO.
        clearIncludedIds()
        // overallPosition is the index in dto.activities, counted before failed items are removed.
        // If the activity at index 1 cannot be resolved, the remaining entries keep positions 0, 2
        // and 3.
        val rawEntries = dto.activities.mapIndexedNotNull { index, act ->
            mapActivity(act, index)
        }
        val orderedEntries = sorter.order(rawEntries)
        // A null issues list yields no issues, and issues that RouteIssueMapper maps to null are
        // dropped.
        val issueList =
            dto.issues
                ?.mapNotNull { RouteIssueMapper.toIssue(it) }
                .orEmpty()
        // Runs after all activities are mapped, so one message lists every unresolved UUID of this
        // call.
        reportMissingIds()
        return Itinerary(
            id = dto.id,
            createdAt = dto.createdAt,
            entries = orderedEntries,
            routePaths = emptyList(),
            estimatedRouteStats = mapStatsOrEmpty(dto.routeStatsEstimate),
            sourceType = ItinerarySourceType.fromApiCode(dto.sourceType),
            issues = issueList,
        )
    }

    /** Maps an itinerary DTO. */
    fun fromItinerary(json: ItineraryJson): Itinerary {
        clearIncludedIds()

        val orderedEntries = mutableListOf<RouteItineraryEntry>()
        // Sorted by position before mapping so that stop numbers follow position order;
        // overallPosition is then each activity's own position.
        val sortedActs =
            json.manifestActivities.sortedWith(
                ActivityIndexComparator(),
            )
        sortedActs.forEach { item ->
            mapRoActivity(item)?.let(orderedEntries::add)
        }
        val finalOrdered =
            sorter.order(orderedEntries)
        reportMissingIds()

        return Itinerary(
            id = json.id,
            createdAt = json.createdAt,
            entries = finalOrdered,
            routePaths = emptyList(),
            estimatedRouteStats = mapStatsOrEmpty(json.routeStatsEstimate),
            sourceType = ItinerarySourceType.ROUTE_OPTIMIZATION,
            issues = emptyList(),
        )
    }

    /** Converts optimisation response. */
    fun fromOptimisationSolution(json: RouteOptimisationSolutionJson): Itinerary {
        clearIncludedIds()

        val orderedEntries = mutableListOf<RouteItineraryEntry>()
        val sortedActs =
            json.manifestActivities.sortedWith(
                ActivityOrderComparator(),
            )
        sortedActs.forEach { item ->
            mapRoActivity(item)?.let(orderedEntries::add)
        }
        val orderedEntriesNormalized =
            sorter.order(orderedEntries)
        reportMissingIds()

        // Times arrive in seconds and are multiplied by 1000. The total is travel plus waiting:
        // travelTimeSec 600 and waitingTimeSec 120 give 600000 + 120000 = 720000.
        val travelDriving = Duration(json.travelTimeSec * 1000)
        val wait = Duration(json.waitingTimeSec * 1000)
        val driving = travelDriving.plus(wait)

        // A missing driving distance becomes 0 metres rather than null.
        val distance = Distance.fromMeters(json.drivingDistance ?: 0)
        val stats =
            RoutePerformanceStats(
                distance = distance,
                drivingTime = travelDriving,
                hiatusTime = null,
                waitingTime = wait,
                totalDuration = driving,
            )

        // A fresh UUID is generated on every call, so mapping the same solution twice gives two
        // different ids.
        return Itinerary(
            id = EntityId.generateUuid(),
            createdAt = json.calculatedAt,
            entries = orderedEntriesNormalized,
            routePaths = emptyList(),
            estimatedRouteStats = stats,
            sourceType = ItinerarySourceType.ROUTE_OPTIMIZATION,
            issues = emptyList(),
        )
    }

    // -------------------------------------------------------------------------
    // Core helper methods: Domain builders
    // -------------------------------------------------------------------------

    private fun mapRoActivity(dto: RoItineraryActivityJson): RouteItineraryEntry? {
        // The lookup uses only manifestActivityUuid, whatever the activity type. On failure the
        // UUID is recorded for reportMissingIds and the activity is dropped before it can take a
        // stop number.
        val domainEntry =
            resolveRoActivityType(dto) ?: run {
                includedIds.add(dto.manifestActivityUuid)
                return null
            }

        // Runs only for resolved entries, so an unknown activityType on an unresolved activity is
        // dropped silently instead of throwing.
        checkActivityType(
            domainEntry,
            dto.activityType,
        )

        // Only Stop entries consume a counter value: START, SERVICE, SERVICE, END get null, 0, 1,
        // null.
        val sequence =
            if (domainEntry is Stop) {
                nextSequence()
            } else {
                null
            }

        val position = dto.location?.let { GeoPoint.fromLatLng(it.latitude, it.longitude) }
        val pType = parsePositionType(dto.positionType)

        val eta = buildRoTimeWindow(dto)
        // A null distance becomes 0 metres, but absent travel and waiting times stay null instead
        // of defaulting to zero.
        val distance = Distance.fromMeters(dto.distance ?: 0)

        val travelTime = dto.travelDuration?.let { Duration(it * 1000) }
        val waitTime = dto.waitingTime?.let { Duration(it * 1000) }

        // overallPosition is the DTO's own position, and serviceDuration is always null on this
        // path.
        return RouteItineraryEntry(
            overallPosition = dto.position,
            stopPosition = sequence,
            positionType = pType,
            activity = domainEntry,
            eta = eta,
            distanceFromPreviousActivity = distance,
            travelTime = travelTime,
            waitingTime = waitTime,
            serviceDuration = null,
            overrideLocation = position,
        )
    }

    private fun mapActivity(
        dto: ItineraryActivityDto,
        fallbackIndex: Int,
    ): RouteItineraryEntry? {
        // When resolution fails, the UUID is recorded only if present. A SERVICE with no UUID, or
        // an unresolved START or END without one, disappears without appearing in the log.
        val domainEntry =
            resolveActivityType(dto) ?: run {
                dto.manifestActivityUuid?.also(includedIds::add)
                return null
            }

        // resolveActivityType has already thrown on unknown types by now, so only the cast checks
        // can fail here.
        checkActivityType(
            domainEntry,
            dto.activityType,
        )

        val sequence =
            if (domainEntry is Stop) {
                nextSequence()
            } else {
                null
            }

        val position = dto.location?.let { GeoPoint.fromLatLng(it.latitude, it.longitude) }
        val pType = parsePositionType(dto.positionType)

        val eta = buildTimeWindow(dto)
        val distance = Distance.fromMeters(dto.distance ?: 0)

        val travelTime = dto.travelDuration?.let { Duration(it * 1000) }
        val waitTime = dto.waitingDuration?.let { Duration(it * 1000) }
        val serviceTime = dto.serviceDuration?.let { Duration(it * 1000) }

        // Unlike mapRoActivity, the position comes from the list index and the service duration is
        // carried over.
        return RouteItineraryEntry(
            overallPosition = fallbackIndex,
            stopPosition = sequence,
            positionType = pType,
            activity = domainEntry,
            eta = eta,
            distanceFromPreviousActivity = distance,
            travelTime = travelTime,
            waitingTime = waitTime,
            serviceDuration = serviceTime,
            overrideLocation = position,
        )
    }

    private fun buildRoTimeWindow(dto: RoItineraryActivityJson): Eta? {
        val arrivalUtc = dto.arriveAt
        val departureUtc = dto.departAt

        // Both times are required; if either one is missing, the entry has no Eta.
        return if (arrivalUtc != null && departureUtc != null) {
            Eta(arrivalUtc, departureUtc)
        } else {
            null
        }
    }

    private fun buildTimeWindow(dto: ItineraryActivityDto): Eta? {
        val arrival = dto.arriveAt
        val departure = dto.departAt
        // As for the route optimisation DTO, the window needs both times.
        return if (arrival != null && departure != null) Eta(arrival, departure) else null
    }

    // -------------------------------------------------------------------------
    // Helper methods: Activity lookup
    // -------------------------------------------------------------------------

    private fun resolveRoActivityType(dto: RoItineraryActivityJson): ManifestEntry? {
        val manifestId = dto.manifestActivityUuid
        return resolver.findActivity(manifestId)
    }

    /**
     * The declared type picks the lookup. SERVICE goes by manifest UUID, and a missing UUID gives
     * null. START and END come from the resolver with no UUID. Any other value throws
     * UnexpectedValueException before an entry is built.
     */
    private fun resolveActivityType(dto: ItineraryActivityDto): ManifestEntry? =
        when (dto.activityType) {
            "SERVICE" -> {
                val manifestId = dto.manifestActivityUuid
                manifestId?.let { resolver.findActivity(it) }
            }
            "START" -> resolver.startActivity()
            "END" -> resolver.endActivity()
            else -> throw UnexpectedValueException.create(
                "ItineraryActivityDto.type",
                dto.activityType,
            )
        }

    /**
     * The counter is reset at the start of each mapping call, so numbering starts at zero per itinerary.
     */
    private fun nextSequence(): Int = sequenceUpdater.getAndIncrement(this)

    /**
     * An unknown or null position type maps to null rather than failing, unlike an unknown
     * activity type.
     */
    private fun parsePositionType(raw: String?): ItineraryPositionType? =
        when (raw) {
            "ABSOLUTE" -> ItineraryPositionType.ABSOLUTE
            "ESTIMATED" -> ItineraryPositionType.ESTIMATED
            "RANDOM" -> ItineraryPositionType.RANDOM
            "MANUAL" -> ItineraryPositionType.MANUAL
            "ACTUAL" -> ItineraryPositionType.ACTUAL
            else -> null
        }

    private fun checkActivityType(
        entry: ManifestEntry,
        activityTypeJson: String,
    ) {
        // Used only for its effect of throwing. Each as cast throws ClassCastException when the
        // resolved entry is not the class the type string names, for example "START" resolving to
        // a Stop.
        when (activityTypeJson) {
            "SERVICE" -> entry as Stop
            "START" -> entry as StartActivity
            "END" -> entry as EndActivity
            else -> throw UnexpectedValueException.create(
                "activity_type",
                activityTypeJson,
            )
        }
    }

    // -------------------------------------------------------------------------
    // Helper methods: Tracking missing manifest activities
    // -------------------------------------------------------------------------

    /** Logs any manifest activity UUIDs that could not be resolved to an object in the entity manifest */
    private fun reportMissingIds() {
        // Nothing is logged when every activity resolved. Each id gets a trailing semicolon, so
        // ids id1 and id2 produce "includedIds=id1;id2;; ".
        includedIds
            .takeIf { it.isNotEmpty() }
            ?.let {
                val idsList =
                    buildString {
                        it.forEach { id -> append(id).append(";") }
                    }
                Axe.logMessage(
                    "rosol_IdNotFound",
                    "includedIds=$idsList; ",
                )
            }
    }

    /** Reset the set of included manifest activity UUIDs and the stop sequence counter - done at the start of solution processing */
    private fun clearIncludedIds() {
        includedIds.clear()
        // Zeroed through the updater. getAndIncrement returns the value before incrementing, so
        // the first stop of the next mapping gets 0.
        sequenceUpdater.set(this, 0)
    }

    // -------------------------------------------------------------------------
    // Helper methods: Mapping performance stats
    // -------------------------------------------------------------------------

    companion object {
        private val sequenceUpdater: AtomicIntegerFieldUpdater<ItineraryMapper> =
            AtomicIntegerFieldUpdater.newUpdater(ItineraryMapper::class.java, "b")

        /** Maps RouteStatsJson to RoutePerformanceStats domain model */
        private fun mapStats(dto: RouteStatsJson): RoutePerformanceStats {
            // Each time field is in seconds and multiplied by 1000; any null field stays null.
            val total =
                dto.totalTime?.let {
                    Duration(it * 1000)
                }
            val travel =
                dto.travelTimeSec?.let {
                    Duration(it * 1000)
                }
            val wait =
                dto.waitingTimeSec?.let {
                    Duration(it * 1000)
                }
            val distance = Distance.fromMeters(dto.drivingDistance ?: 0)
            // hiatusTime is never filled from the DTO. A present DTO with no distance gets 0
            // metres, whereas mapStatsOrEmpty sets distance to null when the stats object itself
            // is absent.
            return RoutePerformanceStats(
                distance = distance,
                drivingTime = travel,
                hiatusTime = null,
                waitingTime = wait,
                totalDuration = total,
            )
        }

        /** Convenience method to cope with nullable stats on DTO */
        private fun mapStatsOrEmpty(statsJson: RouteStatsJson?): RoutePerformanceStats =
            statsJson?.let { stats -> mapStats(stats) } ?: RoutePerformanceStats(null, null, null, null, null)
    }
}
