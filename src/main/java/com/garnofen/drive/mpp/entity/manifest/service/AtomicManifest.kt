/*
 * Keeps a live manifest session in memory: ordered stops, an id index of their consignments, a
 * list and id index of activities, the start and end activities, and the properties and config
 * that are saved through the store. Stop methods run under the object's monitor, which keeps the
 * four collections in step, since a stop is added both as an ordered stop and as an activity and
 * its services are indexed by id. Property updates run under mainLock and are published on a
 * one-item replay subject that has already completed when it is returned. Start and end updates
 * each hold their own lock, swap the entry through replaceActivity and then save it. snapshot
 * copies the current state into a ManifestSnapshot, and close empties the collections and sets the
 * state flag.
 */
package com.garnofen.drive.mpp.entity.manifest.service

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.singleOf
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.HiatusRequirement
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.ManifestActivityList
import com.garnofen.drive.mpp.flow.main.activemanifest.route.AtomicRouteOptimisationConfig
import com.garnofen.drive.mpp.util.time.DateTimeValue
import app.core.Cancellable
import app.core.Consignment
import app.core.EndActivity
import app.core.ManifestSession
import app.core.ManifestStore
import com.badoo.reaktive.subject.replay.ReplaySubject as ResultStream
import app.core.RouteOptimisationConfig as RouteOptimisation
import app.core.StartActivity
import app.core.Stop
import app.core.Timestamp
import com.badoo.reaktive.subject.replay.ReplaySubject as resultSubject
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.locks.ReentrantLock

class AtomicManifest(
    private val timeSupplier: () -> Timestamp,
    properties: ManifestProperties,
    config: ManifestConfig,
    val store: ManifestStore,
    routeOptimisation: RouteOptimisation
) : ManifestSession, Cancellable {

    @Volatile
    private var properties: ManifestProperties = properties

    @Volatile
    private var config: ManifestConfig = config

    // State flag, written through stateUpdater
    @Volatile
    private var h: Int = 0

    override val manifestProperties: ManifestProperties
        get() = properties
    override val manifestConfig: ManifestConfig
        get() = config
    /**
     * Read from optimisationConfig, so the constructor argument is only the starting value and
     * optimiseRoute changes what this returns.
     */
    override val routeOptimisation: RouteOptimisation
        get() = optimisationConfig.currentConfig
    override val id: EntityId
        get() = properties.id

    /**
     * Set from a snapshot by the factory, cleared by clearAll and passed into every snapshot.
     */
    var itinerary: Itinerary? = null
    val optimisationConfig = AtomicRouteOptimisationConfig(routeOptimisation)

    // Consignments of the stops, keyed by id
    private val itemsById = mutableMapOf<String, Consignment>()

    // All activities
    private val activityEntries = mutableListOf<ManifestEntry>()

    /**
     * Returns a copy made under the monitor, so callers can iterate it while stop methods change
     * the live list.
     */
    override val activities: List<ManifestEntry>
        get() = synchronized(this) { activityEntries.toList() }

    // Activities keyed by id
    private val activityById = mutableMapOf<ActivityId, ManifestEntry>()

    // Stops removed through removeStop
    private val allStops = mutableSetOf<Stop>()

    // Keep an internal live list that can be modified
    private val internalOrderedStops = mutableListOf<Stop>()

    // But do not expose directly, instead expose a read-only view
    val orderedStops: List<Stop> = internalOrderedStops

    override val stops: List<Stop>
        get() = synchronized(this) { internalOrderedStops.toList() }

    override val stopCount: Int
        get() = internalOrderedStops.size

    override val consignments: List<Consignment>
        get() = synchronized(this) { itemsById.values.toList() }

    override val consignmentCount: Int
        get() = itemsById.size

    /**
     * Rebuilt from a fresh copy of stops on every read, so it reflects the stop order at the
     * moment of the call.
     */
    val activityList: ManifestActivityList
        get() = ManifestActivityList.fromStops(stops)

    private val nonActivityItems = mutableListOf<HiatusRequirement>()

    // First and last activities are held as direct references
    @Volatile
    var startActivity: StartActivity? = null
        private set

    /**
     * Serialises only updateFirstItem calls; lastItemLock does the same for updateLastItem, so a
     * start update and an end update can run at the same time.
     */
    private val firstItemLock = ReentrantLock()

    private val lastItemLock = ReentrantLock()

    @Volatile
    var endActivity: EndActivity? = null
        private set

    // Lock used by runLocked
    private val mainLock = ReentrantLock()

    // === STOP update methods ===

    @Synchronized
    fun appendStop(stop: Stop) {
        // No key check is made, so appending a stop whose key is already present leaves two
        // entries in the ordered stops and in the activities.
        addStop(stop = stop)
    }

    @Synchronized
    fun replaceAllStops(stops: List<Stop>) {
        // Clearing first lets the new list fully define the order; for example, replacing [A, B]
        // with [C] leaves only C and C's consignments. The nested @Synchronized call works because
        // the monitor is reentrant.
        clearStopsAndConsignments()
        stops.forEach { s ->
            addStop(stop = s)
        }
    }

    @Synchronized
    fun replaceStop(stop: Stop) {
        // Only the first ordered stop with the same key is swapped, at the same index, so the
        // route order is kept. If no key matches, the ordered stops stay unchanged, but the
        // activity index and consignments below still take the new stop.
        run sl@{
            internalOrderedStops.forEachIndexed { i, s ->
                if (s.key == stop.key) {
                    s.services.forEach { itemsById.remove(it.id.value) }
                    internalOrderedStops[i] = stop
                    return@sl
                }
            }
        }
        run sl@{
            activityEntries.forEachIndexed { i, a ->
                if (a.key == stop.key) {
                    activityEntries[i] = stop
                    return@sl
                }
            }
        }
        // Keyed by the new stop's id; an entry under a different id from the old stop is left in
        // place.
        activityById[ActivityId(stop.id.value)] = stop
        // Consignments of a replaced ordered stop were dropped above; the new stop's consignments
        // are added here.
        indexItems(stop)
    }

    @Synchronized
    fun removeStop(stop: Stop){
        // Matching is by key and removes only the first match in each list. The consignments
        // removed below are those of the stop passed in, not those of the stored one.
        internalOrderedStops.find { s -> s.key == stop.key }?.let {
            internalOrderedStops.remove(it)
        }
        activityEntries.find { a -> a.key == stop.key }?.let {
            activityEntries.remove(it)
        }

        activityById.remove(ActivityId(stop.id.value))
        // Remove all consignments of the stop
        stop.services.forEach {
            itemsById.remove(it.id.value)
        }
        allStops.add(stop)
    }

    // Remove all stops and their associated consignments
    @Synchronized
    private fun clearStopsAndConsignments() {
        // Remove the stops from the activities
        activityEntries.removeAll(internalOrderedStops)
        // Also remove any activity that shares an id with one of the stops
        val activityIdsToRemove = internalOrderedStops.associateBy { ActivityId(it.id.value) }
        // The removeAll above matches by equality; this also drops any activity whose id equals a
        // stop's id, which includes a start or end activity that has such an id. The map is used
        // only as a set of ids.
        activityEntries.removeIf { activityIdsToRemove.containsKey(ActivityId(it.id.value)) }
        // Index entries for ids that are not stop ids, such as the start and end, remain.
        activityById.keys.removeAll(activityIdsToRemove.keys)
        internalOrderedStops.clear()
        itemsById.clear()
        allStops.clear()
    }

    /**
     * Takes no lock itself; its callers, appendStop and replaceAllStops, already hold the monitor.
     */
    private fun addStop(stop: Stop){
        internalOrderedStops.add(stop)
        activityEntries.add(stop)
        activityById[ActivityId(stop.id.value)] = stop
        indexItems(stop)
    }

    // === Async MUTATION properties over publisher ===

    fun updateProperties(updater: (ManifestProperties) -> ManifestProperties): ResultStream<ManifestProperties> {
        // A buffer of one keeps the value, so a subscriber that arrives after the method returns
        // still gets the properties and the completion.
        val resultPublisher = resultSubject<ManifestProperties>(1)
        runLocked {
            // The updater runs under mainLock, so concurrent calls apply one after another and
            // each sees the result of the one before. If saveProperties throws, the in-memory
            // value has already changed and the subject emits nothing.
            val updatedProperties = updater(properties)
            properties = updatedProperties
            store.saveProperties(updatedProperties)
            resultPublisher.onNext(updatedProperties)
            resultPublisher.onComplete()
        }
        return resultPublisher
    }

    // === Config update ===

    fun updateConfig(config: ManifestConfig) {
        setConfig(config)
    }


    // === Async MUTATION of route optimisation ===

    fun optimiseRoute(enabled: Boolean) {
        optimisationConfig.setAutoOptimisation(enabled)
    }


    // === Async MUTATION of first and last items ===

    fun updateFirstItem(update: (StartActivity?) -> StartActivity?): Single<StartActivity?> {
        // This lock only serialises start updates; the activity collections are guarded by the
        // monitor used by the stop methods, taken in replaceActivity.
        firstItemLock.lock()
        try {
            val originalFirst = startActivity
            val updatedFirst = update(startActivity)
            startActivity = updatedFirst
            // Returning null clears startActivity and removes the previous start from the activity
            // list and index.
            replaceActivity(original = originalFirst, replaced = updatedFirst)
            // Nothing is saved when the update returns null.
            if (updatedFirst != null) {
                store.saveStartActivity(updatedFirst)
            }
            // All the work is done synchronously before this; the Single only carries the value
            // that was already set.
            return singleOf(updatedFirst)
        } finally {
            firstItemLock.unlock()
        }
    }

    fun updateLastItem(update: (EndActivity?) -> EndActivity?): Single<EndActivity?> {
        lastItemLock.lock()
        try {
            val originalLast = endActivity
            // Same rules as updateFirstItem: null also removes the previous end, and returning the
            // same end keeps a single entry.
            val updatedLast = update(endActivity)
            endActivity = updatedLast
            replaceActivity(original = originalLast, replaced = updatedLast)
            if (updatedLast != null) {
                store.saveEndActivity(updatedLast)
            }
            return singleOf(updatedLast)
        } finally {
            lastItemLock.unlock()
        }
    }


    // === Helpers ===

    override fun forEachActivity(action: (ManifestEntry) -> Unit) {
        activityEntries.forEach(action)
    }

    private fun setConfig(config: ManifestConfig){
        this.config = config
        store.saveConfig(config)
    }

    /**
     * A consignment whose id is already present, from this stop or another, overwrites the earlier
     * entry.
     */
    private fun indexItems(stop: Stop) {
        itemsById.putAll(stop.services.map { it.id.value to it })
    }

    /**
     * Start, end, properties and config are left as they are.
     */
    private fun clearAll() {
        itemsById.clear()
        internalOrderedStops.clear()
        activityEntries.clear()
        activityById.clear()
        allStops.clear()
        itinerary = null
    }

    override fun findActivity(id: ActivityId): ManifestEntry? {
        return activityById[id]
    }

    @Synchronized
    private fun replaceActivity(original: ManifestEntry?, replaced: ManifestEntry?) {
        // The original entry is removed first, so an equal replacement is held only once.
        if (original != null) {
            // Removes the first equal entry from the list and the index entry under the original's
            // id.
            activityEntries.remove(original)
            activityById.remove(ActivityId(original.id.value))
        }
        if (replaced != null) {
            activityEntries.add(replaced)
            activityById[ActivityId(replaced.id.value)] = replaced
        }
    }

    override fun snapshot(): ManifestSnapshot {
        val snapshotProperties = manifestProperties.copy()
        val snapshotConfig = manifestConfig
        // Reads through the stops getter, so the snapshot holds a copy taken under the monitor.
        val snapshotStops = stops
        val now = timeSupplier()
        // A timestamp that is not already a DateTimeValue is converted through its epoch millis.
        val createdAt = now as? DateTimeValue ?: DateTimeValue.fromEpochMillis(now.toEpochMillis())
        return ManifestSnapshot(
            snapshotProperties,
            snapshotConfig,
            startActivity,
            endActivity,
            snapshotStops,
            nonActivityItems,
            itinerary,
            routeOptimisation,
            createdAt
        )
    }

    override fun close() {
        clearAll()
        // Mark as closed
        stateUpdater.lazySet(this, 1)
    }

    override fun cancel() = close()

    private fun runLocked(action: () -> Unit) {
        mainLock.lock()
        try {
            action()
        } finally {
            mainLock.unlock()
        }
    }

    companion object {
        /**
         * newUpdater finds the field by the name "h" at runtime and requires it to be a volatile
         * Int, so renaming or retyping the field makes class initialisation throw.
         */
        private val stateUpdater: AtomicIntegerFieldUpdater<AtomicManifest> =
            AtomicIntegerFieldUpdater.newUpdater(AtomicManifest::class.java, "h")
    }
}
