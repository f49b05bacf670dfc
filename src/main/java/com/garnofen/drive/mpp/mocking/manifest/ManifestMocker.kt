/*
 * Generates random mock manifests: jobs (Stops) holding one or more consignments, with waypoints,
 * status histories, a signature and a photo, plus start and end activities and their config.
 * createManifest builds the job list, may reorder it by nearest neighbour, and hands it to
 * AtomicManifestFactory. createManifestManager wraps that manifest and attaches a start activity,
 * an end activity and an itinerary according to the boolean flags. consignmentIndex carries the
 * current job index from createManifest into createConsignment. Several properties are initialised
 * by calling methods, so field declaration order matters.
 */
package com.garnofen.drive.mpp.mocking.manifest

import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EndActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifest
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.mpp.util.time.LocalTime
import com.garnofen.drive.mpp.util.time.Solstice
import com.garnofen.drive.mpp.util.time.TimeFactory
import com.garnofen.drive.mpp.util.ui.ImageFormat
import app.core.BaseMocker
import app.core.BoundsCalculator
import app.core.ItineraryBuilder as CommitGenerator
import app.core.Consignment
import app.core.Duration
import app.core.EndActivity
import app.core.GpsEvent
import app.core.PodPhoto
import app.core.PodSignature
import app.core.ScheduleDate
import app.core.SchedulerProvider
import app.core.SessionClock
import app.core.StartActivity
import app.core.Stop
import app.core.TimeConstraint as TimeCommit
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import app.core.WaypointGenerator
import app.core.offset
import app.core.offsetMillis

/**
 * Mock factory of [AtomicManifest] such as service consignment, job, manifest config,
 * waypoint, POD document, POD photo, and so on.
 */
class ManifestMocker(
    private val timeFactory: TimeFactory,
    private val settings: SchedulerProvider,
    waypointGenerator: WaypointGenerator? = null
) : BaseMocker() {

    ///////////////////////////////////////////////////////////////////
    // Static
    ///////////////////////////////////////////////////////////////////
    companion object {

    }

    ///////////////////////////////////////////////////////////////////
    // Properties
    ///////////////////////////////////////////////////////////////////
    private var ownsGenerator = false
    /**
     * Backs isEnabled and is changed only by setEnabled, which also drives a generator created
     * here; when it is true, createManifest copies the manifest id value into globalId.
     */
    private var enabled = false

    /** 0.0~1.0 - Probability that a created job gets a validated status */
    var jitter = 0.0

    // Flags
    var withStart = true

    /**
     * createManifestManager reads withEndActivity and withTimeCommit, hasTimeLimit feeds
     * timeLimit, and createManifest reads optimizeRoute.
     */
    var withEndActivity = false
    var withTimeCommit = false
    var hasTimeLimit = false
    var optimizeRoute = false

    // Helpers
    private val waypointGenerator: WaypointGenerator =
        waypointGenerator ?: WaypointGenerator().also {
            // ownsGenerator is declared above this field, so its false initialiser has already run
            // and this assignment sticks; declared below, it would be reset to false.
            ownsGenerator = true
        }
    private val manifestFactory = AtomicManifestFactory(timeFactory)
    private val historyFactory = SessionClock(timeFactory.clock())
    private val commitGenerator: CommitGenerator = CommitGenerator().also {
        it.setExtraProvider(timeFactory.clock())
    }

    // Defaults
    private val timeout = Duration(40 * 1000L)

    // Properties
    var timeZone: ScheduleDate = timeFactory.scheduleDate()
    val origin = GeoPoint(53.347724, -6.259395)
    /**
     * This is built during construction, while hasTimeLimit is still false, so timeLimit yields
     * null and the default end config has no end time.
     */
    var config: ManifestConfig = createDefaultConfig()
    /**
     * Needs waypointGenerator and historyFactory, both declared above. createManifestManager does
     * not use this property and builds its own start activity instead.
     */
    var startActivity: StartActivity = createStartActivity()

    /**
     * Receives the job index set by createManifest; the default ignores it and returns no time
     * constraint.
     */
    var consignmentTimeGenerator: (Int) -> TimeCommit = { TimeCommit.none() }
    var displayNameGenerator: () -> String = {
        "$timeZone (${random.nextInt(1, 100)})"
    }

    /**
     * Holds the last job index from createManifest and keeps it for later direct createConsignment
     * or createJob calls.
     */
    private var consignmentIndex = 0

    ///////////////////////////////////////////////////////////////////
    // Enabled
    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun setEnabled(enabled: Boolean) {
        // Only a generator created here follows this mocker's enabled state
        if (ownsGenerator) {
            this.waypointGenerator.setEnabled(enabled)
        }
        this.enabled = enabled
    }

    /**
     * With true, the route ends where it starts (a round trip through the start location); with
     * false it may end anywhere.
     */
    fun keepLastAsReturn(enabled: Boolean) {
        // The config read inside the lambda is the one from before the assignment, so a round trip
        // copies the current start location, which is null under the default DEVICE_LOCATION start
        // config.
        config = config.transform(endTransform = {
            if (enabled) it.copy(locationType = EndLocationType.ROUND_TRIP, location = config.startConfig.startLocation)
            else it.copy(locationType = EndLocationType.ANYWHERE, location = null)
        })
    }

    ///////////////////////////////////////////////////////////////////
    // Manifest Creation
    ///////////////////////////////////////////////////////////////////
    fun createManifestManager(consignmentCount: Int): ManifestManager {
        val m: AtomicManifest = createManifest(consignmentCount)
        val rtm = ManifestManager(timeFactory.clock(), settings, m, historyFactory)

        // Each call builds a fresh start activity with createDefaultStartActivity rather than
        // using the startActivity property.
        if (withStart) rtm.setStartActivity(createDefaultStartActivity())
        if (withEndActivity) rtm.setEndActivity(createEndActivity())
        // The itinerary is built last so the builder sees the manager with its start and end
        // activities already attached.
        if (withTimeCommit) rtm.setItinerary(commitGenerator.buildItinerary(rtm))
        return rtm
    }

    fun createManifest(consignmentCount: Int): AtomicManifest {
        // Reset before the loop so consignmentTimeGenerator sees the indices 0 until
        // consignmentCount for this manifest's jobs.
        consignmentIndex = 0
        val jobs = List(consignmentCount) {
            consignmentIndex = it
            // Each job draws on its own, so with jitter 0.5 and 4 jobs about two are validated on
            // average.
            createJob(random.chance(jitter))
        }

        var sorted: List<Stop> = jobs
        // Needs at least one job, because the first job's location seeds the ordering; that job
        // therefore stays first.
        if (optimizeRoute) {
            sorted = mutableListOf<Stop>().apply {
                addAll(sortByNearest(jobs[0].waypoint.location, jobs))
            }
        }

        val manifest = manifestFactory
            .create(config, sorted, timeZone, displayNameGenerator())

        if (isEnabled()) {
            manifest.updateProperties {
                it.copy(
                    id = it.id
                        .copy(globalId = manifest.id.value)
                )
            }
        }

        return manifest
    }

    fun createConsignment(): Consignment {
        val w = createWaypoint()
        val id = newEntityId()
        val itemCode = w.address?.fullAddressOrDefault()
        val type = serviceType
        val word = random.nextWord()
        val text = random.nextText()
        val description = random.nextString(100)
        // The time constraint comes from the current consignmentIndex, and timeout and a zero
        // duration fill the two Duration slots.
        return Consignment(
            id,
            type,
            w,
            consignmentTimeGenerator(consignmentIndex),
            timeout,
            Duration.zero(),
            itemCode,
            word,
            text,
            description
        )
    }

    fun createJob(
        withValidatedStatus: Boolean = false,
        expectedTimeOffset: Long? = null,
        consignmentCount: Int = 1
    ): Stop {
        // Rejects zero or negative counts. A count of 3 gives the initial consignment plus two
        // more, and all of them share the same consignmentIndex.
        if (consignmentCount < 1) throw IllegalArgumentException("consignmentCount my be grater or equal to 1")
        val initialConsignment = createConsignment()
        val consignments = mutableListOf(initialConsignment)
        (1 until consignmentCount).forEach {
            consignments.add(createConsignment())
        }
        val activityId = newEntityId()

        // The start is now, or now shifted through offset by expectedTimeOffset, and the
        // completion time is that start shifted by 2L.
        val start = expectedTimeOffset?.let {
            timeFactory.now().offset(it)
        } ?: timeFactory.now()
        val completeAt = start.offset(2L)
        // The history needs a DateTimeValue, so any other time type is rebuilt from its epoch
        // seconds.
        val completeTime = completeAt as? DateTimeValue
            ?: DateTimeValue.ofEpochSeconds(completeAt.epochSeconds())
        val logHistory = MaStatusEventHistory.of(
            historyFactory.finishedRequest(
                activityId,
                completeTime
            )
        )

        val logs = if (withValidatedStatus) {
            // The GPS fix is the first consignment's location moved by a random amount between
            // -0.05 and 0.05 on each axis, so a latitude of 10.00 might become 10.03.
            val lat = initialConsignment.waypoint.location.latitude + random.nextDouble(-0.05, 0.05)
            val lng = initialConsignment.waypoint.location.longitude + random.nextDouble(-0.05, 0.05)
            val startTime = start as? DateTimeValue
                ?: DateTimeValue.ofEpochSeconds(start.epochSeconds())
            val gpsHistory = GpsEvent(
                GeoPoint(lat, lng),
                startTime
            )
            // Adds an IN_PROGRESS event at the start time, carrying that GPS fix, to a history
            // that already holds the finished event.
            logHistory.withEvent(
                historyFactory.request(
                    activityId, MaStatusCode.IN_PROGRESS,
                    startTime, null
                ).copy(gpsEvent = gpsHistory)
            )
        } else {
            logHistory
        }

        val path = ActivityId(activityId.value)
        val signature: PodSignature = createDocument(path)
        val pod: PodPhoto = createPhoto(path)

        // The stop reuses copies of the first consignment's waypoint and time constraint, and gets
        // an empty contact name when that consignment has none.
        return Stop(
            activityId,
            initialConsignment.waypoint.copy(),
            consignments,
            initialConsignment.timeConstraint.copy(),
            initialConsignment.contactName ?: "",
            logs,
            signature,
            listOf(pod)
        )
    }

    /**
     * A new value is drawn on every read: null unless hasTimeLimit is set, and even then a random
     * time only when the coin flip comes up true.
     */
    val timeLimit: LocalTime?
        get() = if (hasTimeLimit && random.nextBoolean()) {
            random.nextLocalTime()
        } else {
            null
        }

    fun createDefaultConfig(): ManifestConfig {
        return ManifestConfig(
            StartActivityConfig(
                LocalTime.of(8, 30),
                StartLocationType.DEVICE_LOCATION,
                null
            ),
            EndActivityConfig(
                timeLimit,
                EndLocationType.ANYWHERE,
                null
            ),
            Duration(60 * 1000L),
            1.0
        )
    }

    fun createStartActivity(): StartActivity {
        val id = EntityId.createLocal()
        return StartActivity(
            id,
            createWaypoint(),
            timeFactory.todayAt(LocalTime.of(8, 30)),
            "START",
            MaStatusEventHistory.of(historyFactory.pendingRequestFor(id))
        )
    }

    fun createEndActivity(): EndActivity {
        val id = newEntityId()
        return EndActivity(
            id,
            createWaypoint(),
            "END",
            timeFactory.now().plusSeconds(28800L),
            MaStatusEventHistory.of(historyFactory.pendingRequestFor(id))
        )
    }

    fun createPhoto(orderId: ActivityId): PodPhoto {
        // Timestamped after now by a random 100..10000 millisecond offset; createDocument follows
        // the same pattern but uses random text in place of the 8-character string.
        return PodPhoto(
            EntityId.generateUuid(),
            orderId,
            random.nextString(8),
            timeFactory.now().offsetMillis(random.nextLong(100L, 10000L)),
            ImageFormat.PNG,
            "https://commons.wikimedia.org/wiki/File:Example.png",
        )
    }

    fun createDocument(orderId: ActivityId): PodSignature {
        return PodSignature(
            EntityId.generateUuid(),
            orderId,
            random.nextText(),
            timeFactory.now().offsetMillis(random.nextLong(100L, 10000L)),
            ImageFormat.PNG,
            "https://commons.wikimedia.org/wiki/File:Example.png",
        )
    }

    fun createDefaultStartActivity(): StartActivity {
        val id = newEntityId()
        return StartActivity(
            id,
            createWaypoint(),
            Solstice.now(),
            "START",
            MaStatusEventHistory.of(historyFactory.pendingRequestFor(id))
        )
    }

    fun createWaypoint() = waypointGenerator.generate()

    /**
     * Greedy nearest-neighbour ordering: from start, it repeatedly takes the closest remaining
     * stop and continues from that stop's location. Example: with stops at distances 5 and 2 from
     * start, the distance-2 stop comes first, and the other stop is then measured from it. Stops
     * that share an id collapse into the last of them, so the result can be shorter than list.
     */
    fun sortByNearest(start: GeoPoint, list: List<Stop>): List<Stop> {
        val sorted: MutableList<Stop> = mutableListOf()
        var points = list
            .associateBy { ActivityId(it.id.value) }
            .toMutableMap()

        var nearest = start
        while (points.isNotEmpty()) {
            var shortest = Double.MAX_VALUE
            var job: Stop? = null
            for ((_, candidate) in points) {
                val distance = BoundsCalculator.distance(nearest, candidate.waypoint.location)
                if (distance < shortest) {
                    job = candidate
                    shortest = distance
                }
            }
            sorted.add(job!!)
            points.remove(ActivityId(job.id.value))
            nearest = job.waypoint.location
        }
        return sorted
    }

    /**
     * Each read picks DELIVERY or PICKUP at random, so every consignment draws its own type.
     */
    val serviceType: ServiceType
        get() = if (random.nextBoolean()) ServiceType.DELIVERY else ServiceType.PICKUP
}
