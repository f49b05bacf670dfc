/*
 * Keeps the active manifest in one AtomicManifest and routes every write through it. Each mutating
 * method changes the manifest first and then emits the matching ManifestSnapshotEvent through a
 * ManifestEventPublisher, so subscribers of updates see changes in the order they were made. The
 * inner ActivityMap, StopIndex and ItineraryState read and write the same manifest instance, and
 * itineraries are also replayed to late subscribers through a one-slot replay subject. The session
 * interface is delegated to the manifest, and close shuts upload access, the publisher, the
 * itinerary stream and the manifest, in that order.
 */
package com.garnofen.drive.mpp.entity.manifest.service

import com.badoo.reaktive.subject.replay.ReplaySubject
import com.garnofen.drive.mpp.entity.manifest.event.ManifestEventPublisher
import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.model.ManifestStatus
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.garnofen.drive.mpp.util.time.LocalTime
import app.core.Consignment
import app.core.Duration
import app.core.Duration2
import app.core.ManifestRepository
import app.core.TimeConstraint
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import io.reactivex.Single
import io.reactivex.SingleSource
import app.core.EndActivity
import app.core.MaStatus
import app.core.MaStatusEvent
import app.core.ManifestDateConfig
import app.core.ManifestSession
import app.core.RouteOptimisationConfig
import app.core.ScheduleDate
import app.core.SchedulerProvider
import app.core.SessionClock
import app.core.StartActivity
import com.garnofen.drive.mpp.entity.manifest.model.StartActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.EndActivityConfig
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodCaptureEvent
import app.core.Stop
import app.core.Timestamp

/**
 * The active route: wraps one [AtomicManifest], applies the driver's edits and status events to
 * it, and publishes each change as a [ManifestSnapshotEvent] on [updates].
 */
class ManifestManager(
    private val clock: () -> Timestamp,
    val schedulerProvider: SchedulerProvider,
    private val manifest: AtomicManifest,
    private val statusEventFactory: SessionClock
) : ManifestSession by manifest, ManifestSnapshotProvider, ManifestRepository {

    /**
     * Declared before updates, which reads this publisher's event stream while the manager is
     * constructed; placed below it, updates would read an uninitialized property.
     */
    private val publisher = ManifestEventPublisher(this, clock)

    /**
     * Holds one itinerary, so a new subscriber gets only the latest. It is seeded with the
     * manifest's itinerary when there already is one, and left empty otherwise.
     */
    private val itinerarySubject = ReplaySubject<Itinerary>(1).also { subject ->
        manifest.itinerary?.let(subject::onNext)
    }

    /** Every change to the manifest, in the order it was made. */
    @get:JvmName("updates")
    val updates: CommonObservable<ManifestSnapshotEvent> = publisher.getEventStream()

    /** The wrapped manifest; it stays the same for the manager's life. */
    val currentManifest: AtomicManifest get() = manifest

    /**
     * Asks the manifest on every read; nothing is cached here.
     */
    override val snapshot: ManifestSnapshot get() = manifest.snapshot()

    val itinerary: Itinerary? get() = manifest.itinerary

    /** Lookups of the manifest's activities by id, geocoder reference or location. */
    private val activityMap = ActivityMap()

    /** The global ids the server gave the manifest and its entities. */
    @get:JvmName("stopIndex")
    val stopIndex = StopIndex()

    /**
     * The same instance as stopIndex, under another name.
     */
    val globalIdProvider: StopIndex get() = stopIndex

    /**
     * One ItineraryState for the manager's whole life; all of its streams read itinerarySubject.
     */
    val itineraryObserver = ItineraryState()

    /**
     * Read through to the optimisation config on every access, not cached.
     */
    val routeOptimisationConfig: RouteOptimisationConfig get() = manifest.optimisationConfig.currentConfig

    /** The id its status events are queued under (ActiveMaStatusComponent): the server's, or the local one before upload. */
    val manifestLabel: String get() = activityMap.manifestId()

    /** The session clock that stamps this manifest's status events. */
    val settings: SessionClock get() = statusEventFactory

    /**
     * The accessors from here through getSettings only forward to the same manifest, stream or
     * helper instances under other names.
     */
    fun snapshotEvents(): CommonObservable<ManifestSnapshotEvent> = updates

    fun getUpdates(): CommonObservable<ManifestSnapshotEvent> = updates

    fun getStopIndex(): StopIndex = stopIndex

    fun getActivityMap(): ActivityMap = activityMap

    fun currentManifest(): AtomicManifest = manifest

    fun manifest(): AtomicManifest = manifest

    fun currentSnapshot(): ManifestSnapshot = snapshot

    fun getStopsCopy(): List<Stop> = manifest.stops

    fun activities(): List<ManifestEntry> = manifest.activities

    fun activityMap(): ActivityMap = activityMap

    fun itineraryState(): ItineraryState = itineraryObserver

    fun getConfig(): ManifestConfig = manifest.manifestConfig

    fun getSettings(): ManifestManager = this

    /**
     * Prefers the server's global id and falls back to the local id, so a manifest that has no
     * global id yet reports its local id.
     */
    fun getManifestCode(): String = manifest.id.globalId ?: manifest.id.localId

    /**
     * Always the local id, even after upload, unlike getManifestCode.
     */
    fun getActiveManifestId(): String = manifest.id.localId

    /**
     * The manifest-wide default service time; getDefaultStopDuration returns this same value.
     */
    fun getDefaultDwellTime(): Duration = manifest.manifestConfig.serviceTime

    fun getDefaultStopDuration(): Duration = getDefaultDwellTime()

    /**
     * Built anew on each call from the properties' schedule reference and the current config.
     */
    fun getSchedule(): Schedule = Schedule(manifest.manifestProperties.getScheduleRef(), manifest.manifestConfig)

    /** The ordinal of the route's [ManifestStatus]: 0 before any activity is done. */
    fun getState(): Int {
        // Reads one snapshot so that both checks see the same state.
        val snapshot = manifest.snapshot()
        return when {
            // Finished is checked before started, so a finished manifest that was also started
            // reports FINISHED's ordinal.
            snapshot.isFinished -> ManifestStatus.FINISHED
            snapshot.isStarted -> ManifestStatus.STARTED
            else -> ManifestStatus.NEW
        }.ordinal
    }

    /**
     * indexOfFirst gives -1 when nothing matches, which takeIf turns into null; for example, the
     * third stop's id gives 2.
     */
    fun indexOfStop(id: String): Int? = manifest.stops.indexOfFirst { it.idValue == id }.takeIf { it >= 0 }

    /**
     * Looks the activity up by its local id. An unknown activity, or one without a status, gives a
     * StopStatus with a null code, which is neither actionable nor finished.
     */
    fun getStopStatus(id: EntityId): StopStatus =
        StopStatus(manifest.findActivity(ActivityId(id.localId))?.snapshot?.status?.code)

    /** The first status event of a new stop: pending, at the current time. */
    fun getHistory(stopId: EntityId): MaStatusEvent = statusEventFactory.pendingRequestFor(stopId)

    // === Stops ===

    fun addStop(stop: Stop) {
        // Appends to the manifest before publishing, so a listener that reads the manifest on the
        // event already sees the stop.
        manifest.appendStop(stop)
        publisher.emitStopChangeEvent(stop)
    }

    fun addStops(stops: List<Stop>) {
        // Each stop goes through addStop on its own, so one event is published per stop, in list
        // order.
        stops.forEach(::addStop)
    }

    /** Takes the stop out of the manifest and publishes it as deleted. */
    fun removeStop(stop: Stop) {
        manifest.removeStop(stop)
        publisher.emitStopEvent(stop)
    }

    fun updateStop(stop: Stop) {
        // Replaces the manifest's stop first, and only then publishes the new stop.
        manifest.replaceStop(stop)
        publisher.emitStopGroupEvent(stop)
    }

    // === The stop editors' writes (ManifestRepository), by the stop's activity id ===

    override fun findEntry(str: String): Stop = manifest.findActivity(ActivityId(str)) as Stop

    /** A stop the manifest does not hold yet is added, one it holds is replaced. */
    override fun save(stop: Stop) {
        // Decides by looking the stop up by its id's value: an absent stop goes through addStop
        // and a present one through updateStop, so each path publishes its own event.
        if (manifest.findActivity(ActivityId(stop.id.value)) == null) addStop(stop) else updateStop(stop)
    }

    /**
     * findEntry casts the found activity to Stop, so an id that names no stop, or names the start
     * or end, makes the cast fail before anything is updated.
     */
    override fun setServiceType(str: String, serviceType: ServiceType) =
        updateStop(findEntry(str).mapPrimaryConsignment { it.copy(serviceType = serviceType) })

    /** The stop's dwell time: its primary service's service time. */
    override fun saveConfig(str: String, cfg: Duration2) =
        updateStop(findEntry(str).mapPrimaryConsignment { it.copy(serviceTime = Duration(cfg.rawValue)) })

    /** The stop's primary service, changed by [fn]. */
    override fun subscribe(str: String, fn: (Any?) -> Any?) =
        updateStop(findEntry(str).mapPrimaryConsignment { fn(it) as Consignment })

    /**
     * The stop's time constraint, changed by [fn], and its primary service's (the one uploaded and
     * downloaded); the updated stop is the result.
     */
    override fun loadManifest(str: String, fn: (Any?) -> Any?): SingleSource<*> {
        // Applies fn to the current time constraint once and writes that same window to both the
        // stop and its primary consignment, so the two carry one value.
        val stop = findEntry(str).let { found ->
            val window = fn(found.timeConstraint) as TimeConstraint
            found.copy(timeConstraint = window).mapPrimaryConsignment { it.copy(timeConstraint = window) }
        }
        // The manifest is updated before the Single is created, so the change is made even if
        // nothing subscribes.
        updateStop(stop)
        return Single.just(stop)
    }

    // === Status ===

    /**
     * Adds the event to the history of the activity it names; an event for an unknown activity, or
     * one its history already holds, is dropped.
     */
    fun onMaStatusEvent(event: MaStatusEvent) {
        // Resolves the activity by the local id the event carries; an unknown id returns early
        // without publishing.
        val entry = manifest.findActivity(ActivityId(event.activityId.localId)) ?: return
        // The provider's forward and the status updater hand the same event: it is added once.
        if (entry.statusHistory.any { it.id == event.id }) return
        // Each kind of activity is written back through its own manifest slot: a stop by
        // replacement, the start as the first item and the end as the last item.
        when (entry) {
            is Stop -> manifest.replaceStop(entry.update(null, listOf(event)))
            is StartActivity -> manifest.updateFirstItem { it?.update(null, listOf(event)) }
            is EndActivity -> manifest.updateLastItem { it?.copy(statusHistory = it.statusHistory.withEvent(event)) }
        }
        // Publishes the entry as it was found, before the event was added to it, together with the
        // event.
        publisher.emitStatusUpdate(entry, event)
    }

    /**
     * Records a proof of delivery the driver captured on the stop it belongs to (its signature, or
     * one more photo) and publishes it, which is what the POD uploaders send; a capture for an
     * activity that is no stop of this manifest is dropped.
     */
    fun recordPodCaptureEvent(event: PodCaptureEvent) {
        // The safe cast drops both unknown activities and start or end activities.
        val stop = manifest.findActivity(event.activityId) as? Stop ?: return
        when (event) {
            is PodCaptureEvent.SignatureCaptureEvent -> {
                // A signature replaces the stop's consignment with the capture request.
                manifest.replaceStop(stop.copy(consignment = event.signatureCaptureRequest))
                publisher.emitPodUpdate(event)
            }
            is PodCaptureEvent.PhotoCaptureEvent -> {
                // A photo is appended to the stop's tags, so earlier photos are kept.
                manifest.replaceStop(stop.copy(tags = stop.tags + event.photoCaptureRequest))
                publisher.emitPodDelivery(event)
            }
        }
    }

    // === Start, end and itinerary ===

    fun setStartActivity(startActivity: StartActivity) {
        // Replaces the first item outright, whatever it held before.
        manifest.updateFirstItem { startActivity }
        publisher.emitAttributesEvent(startActivity)
    }

    /** The start activity, as StartActivityManager keeps it. */
    fun startActivity(): StartActivity? = manifest.startActivity

    fun saveStartActivity(startActivity: StartActivity) = setStartActivity(startActivity)

    fun saveStartActivityConfig(config: StartActivityConfig) {
        // Hands transform a start transform that ignores the old config and returns the given one;
        // the change is published as a config event.
        updateConfig(manifest.manifestConfig.transform(startTransform = { config }))
    }

    fun saveEndActivityConfig(config: EndActivityConfig) {
        updateConfig(manifest.manifestConfig.transform(endTransform = { config }))
    }

    fun setEndActivity(endActivity: EndActivity) {
        // Replaces the last item outright, whatever it held before.
        manifest.updateLastItem { endActivity }
        publisher.emitOptionsEvent(endActivity)
    }

    fun setItinerary(newItinerary: Itinerary?) {
        // The manifest is always updated, even to null, but a null itinerary reaches neither the
        // replay subject nor the publisher, so subscribers keep the last non-null itinerary.
        manifest.itinerary = newItinerary
        if (newItinerary != null) {
            itinerarySubject.onNext(newItinerary)
            publisher.emitItinerary(newItinerary)
        }
    }

    // === Properties and config ===

    fun updateScheduleDate(date: ScheduleDate) {
        // Goes through updateProperties, which publishes the whole properties after the change.
        updateProperties { it.copy(scheduledDate = date) }
    }

    fun setManifestName(name: String) {
        updateProperties { it.copy(name = name) }
    }

    fun updateStartTime(time: LocalTime) {
        // Only the start time changes; the start config's other fields are copied over.
        updateConfig(manifest.manifestConfig.transform(startTransform = { it.copy(startTime = time) }))
    }

    /** A null time clears the end time. */
    fun updateEndTime(time: LocalTime?) {
        updateConfig(manifest.manifestConfig.transform(endTransform = { it.copy(endTime = time) }))
    }

    fun setDwellTime(duration: Duration) {
        // Sets the manifest-wide service time, which getDefaultDwellTime then returns.
        updateConfig(manifest.manifestConfig.copy(serviceTime = duration))
    }

    fun setAutoRouteOptimisation(enabled: Boolean) {
        // Changes the optimisation config in place rather than through updateConfig, so a summary
        // event is published instead of a config event.
        manifest.optimisationConfig.setAutoOptimisation(enabled)
        publisher.emitSummaryEvent()
    }

    /** Publishes the whole manifest, so every listener holds its latest state. */
    fun flushEvents() {
        publisher.emitFullSnapshot()
    }

    /** The manifest's id as its uploads name it: the server's id, or the local id before the first upload. */
    val manifestId: String get() = getManifestCode()

    /** Whether the manifest's edits may go to the server: granted until the manager is closed. */
    val uploadAccess = UploadAccess()

    class UploadAccess {
        // Volatile, so a close on one thread is seen by a check of isGranted on another.
        @Volatile
        var isGranted: Boolean = true
            // Only code in this module can revoke access.
            internal set
    }

    override fun close() {
        // Access is revoked before the publisher, the itinerary stream and the manifest are shut,
        // so a check made while closing already reads false.
        uploadAccess.isGranted = false
        publisher.cancel()
        // Completing the subject ends every itinerary subscription.
        itinerarySubject.onComplete()
        manifest.close()
    }

    private fun updateProperties(update: (ManifestProperties) -> ManifestProperties) {
        // The event carries the properties read back from the manifest after the update.
        manifest.updateProperties(update)
        publisher.emitPropertiesEvent(manifest.manifestProperties)
    }

    private fun updateConfig(config: ManifestConfig) {
        // The given config is published exactly as passed in.
        manifest.updateConfig(config)
        publisher.emitConfigEvent(config)
    }

    /** The manifest's date with its timezone, and its settings. */
    class Schedule(val dateConfig: ManifestDateConfig, val settings: ManifestConfig)

    /** The latest status of a stop; a stop still pending or in progress can be acted on. */
    class StopStatus(val code: MaStatusCode?) {
        /**
         * A null code is never actionable; isAlive decides every other case.
         */
        val isActionable: Boolean get() = code?.isAlive == true

        /** Pending or in progress. */
        val isPending: Boolean get() = isActionable

        /** Finished or cancelled. */
        val isFinished: Boolean get() = code?.isAlive == false
    }

    /** The itineraries set on the manager, the latest first to a new subscriber. */
    inner class ItineraryState {
        /**
         * Each call wraps the same subject, so all subscribers share it and receive the latest
         * itinerary.
         */
        fun observe(): CommonObservable<Itinerary> = itinerarySubject.asCommonObservable()

        fun asObservable(): CommonObservable<Itinerary> = observe()
    }

    inner class ActivityMap {
        /**
         * All of these lookups read the manager's manifest at call time.
         */
        fun findActivity(id: ActivityId): ManifestEntry? = manifest.findActivity(id)

        fun findActivity(localId: String): ManifestEntry? = manifest.findActivity(ActivityId(localId))

        /** The first stop at the location, if any. */
        fun findActivity(reference: LocationReferenceId): Stop? = stopsAt(reference).firstOrNull()

        fun startActivity(): StartActivity? = manifest.startActivity

        fun endActivity(): EndActivity? = manifest.endActivity

        fun entryFor(id: EntityId): ManifestEntry? = manifest.findActivity(ActivityId(id.localId))

        /** The manifest's id on the server, or its local id before it is uploaded. */
        fun manifestId(): String = manifest.id.globalId ?: manifest.id.localId

        /**
         * Matches both the geocoder and its external id; the first matching stop in manifest order
         * wins.
         */
        fun findByGeocoder(provider: GeocodeProvider, externalId: String): Stop? =
            manifest.stops.firstOrNull { it.waypoint.geocodeSource == provider && it.waypoint.geocoderExternalId == externalId }

        /**
         * Every stop at the location, in manifest order; the list is empty when there is none.
         */
        fun stopsAt(reference: LocationReferenceId): List<Stop> =
            manifest.stops.filter { it.waypoint.locationReference == reference }
    }

    /**
     * The manifest's global id and those of its entities and locations, as the server's update
     * reports give them.
     */
    inner class StopIndex {
        /**
         * Null until the server has given the manifest a global id.
         */
        fun getManifestGlobalId(): String? = manifest.id.globalId

        fun setCurrentEntity(entityId: EntityId) {
            // Only the entity's global id is used here; its local id is ignored.
            manifest.updateProperties { it.copy(id = it.id.withGlobalId(entityId.globalId)) }
        }

        /** The stop with the entity's local id takes its global id. */
        fun addEntity(entityId: EntityId) {
            // When no stop has the entity's local id, nothing changes.
            stopOf(entityId)?.let { manifest.replaceStop(it.copy(id = it.id.withGlobalId(entityId.globalId))) }
        }

        /** The server no longer holds the entity: its stop keeps only its local id. */
    fun removeEntity(entityId: EntityId) {
            stopOf(entityId)?.let { manifest.replaceStop(it.copy(id = it.id.withGlobalId(null))) }
        }

        /** The stops at the waypoint take the location's global id. */
        fun updateLocation(waypointId: String, globalId: String?) {
            // Matches on the waypoint's local id and replaces each matching stop in turn, so a
            // location shared by several stops updates all of them.
            manifest.stops.filter { it.waypoint.waypointId.localId == waypointId }.forEach {
                manifest.replaceStop(it.copy(waypoint = it.waypoint.copy(id = it.waypoint.id.withGlobalId(globalId))))
            }
        }

        /**
         * Null for an unknown id and for start or end activities.
         */
        private fun stopOf(entityId: EntityId): Stop? = manifest.findActivity(ActivityId(entityId.localId)) as? Stop
    }
}

/** Gives the latest snapshot of a manifest. */
interface ManifestSnapshotProvider {
    /**
     * ManifestManager serves this from manifest.snapshot() on every read.
     */
    val snapshot: ManifestSnapshot
}
