/*
 * Keeps an ItineraryViewModel in step with a ManifestManager. createAndBind subscribes the binder
 * to two streams. Snapshot events go through dispatchEvent, which refreshes the stop view models
 * they touch and then the stop count. Itinerary states go through updateItinerary to the stop view
 * model of each entry. Stops are looked up by id and skipped when the model has none, and cancel
 * disposes both subscriptions.
 */
package com.garnofen.drive.manifest.viewmodel

import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.ItineraryItem
import app.core.Stop
import app.core.StopDependencies
import app.core.exhaustive
import app.core.newLock
import kotlin.concurrent.withLock

class ManifestActivitiesViewModelBinder private constructor(
    private val model: ItineraryViewModel,
    private val stopDependencies: StopDependencies
) : Cancellable {
    private val disposables = CompositeDisposable()
    /**
     * Guards only getOrCreateStopViewModel, so its find-then-add runs as one step and two callers
     * cannot add two view models for the same stop.
     */
    private val lock = newLock()

    /**
     * The model takes the whole itinerary first; then each entry goes to the stop with its
     * activity id, and entries with no stop view model are skipped.
     */
    fun updateItinerary(itinerary: Itinerary) { model.updateItinerary(itinerary)
        for (item in itinerary.entries) {
            updateItineraryItem(item)
        }
    }

    private fun updateItineraryItem(item: ItineraryItem) {
        model.findStop(item.activity.idValue)?.applyItem(item)
    }

    override fun cancel() { disposables.dispose() }

    companion object {
        /**
         * Create ManifestActivitiesViewModelBinder
         */
        fun createAndBind(
            model: ItineraryViewModel,
            manager: ManifestManager
        ): ManifestActivitiesViewModelBinder {
            val binder = ManifestActivitiesViewModelBinder(model, manager)

            // Subscriptions
            binder.disposables.add( manager.snapshotEvents().subscribeIgnoringErrors("MAVMB-oMUE") {
                binder.dispatchEvent(it)
            })
            binder.disposables.add( manager.itineraryState().asObservable().subscribeIgnoringErrors("MAVMB-IO-FI") {
                binder.updateItinerary(it)
            })

            // Initial creation
            binder.updateSnapshot(manager.currentSnapshot())

            // The stop count is taken from the current snapshot before returning, so it is set
            // even if no event has arrived yet.
            return binder
        }
    }

    fun dispatchEvent(event: ManifestSnapshotEvent) {
        // Using the when as the receiver of exhaustive() makes it an expression, so adding a
        // ManifestSnapshotEvent subtype without a branch fails to compile; five of the nine
        // branches change nothing.
        when (event) {
            is ManifestSnapshotEvent.PlanReorderedEvent -> onIgnoredEvent(event)
            is ManifestSnapshotEvent.PlanChangedEvent -> onIgnoredEvent(event)
            is ManifestSnapshotEvent.StopStateChangeEvent -> onStopStateChange(event)
            is ManifestSnapshotEvent.MaStatusUpdate ->applyStatusUpdate(event)
            is ManifestSnapshotEvent.StopTimeChangeEvent ->  onStopTimeChange(event)
            is ManifestSnapshotEvent.ActivityRemovedEvent -> onActivityRemoved(event)
            is ManifestSnapshotEvent.ItineraryUpdateEvent -> onItineraryUpdate(event)
            is ManifestSnapshotEvent.BatchUpdateEvent -> applyBatchUpdate(event)
            is ManifestSnapshotEvent.SnapshotResetEvent -> onIgnoredEvent(event)
        }.exhaustive()
        // Runs after every branch, ignored ones included, so each event refreshes the stop count
        // from its own snapshot.
        updateSnapshot(event.snapshot)
    }

    private fun updateSnapshot(snapshot: ManifestSnapshot) { model.setStopCount(snapshot.stopCount) }

    private fun applyEntity(entity: ManifestEntry) { model.findStop(entity.idValue)?.applyEntity(entity) }

    private fun onItineraryUpdate(event: ManifestSnapshotEvent.ItineraryUpdateEvent) {
        // Itinerary changes arrive through the itinerary subscription, so this event does nothing
    }

    private fun onActivityRemoved(event: ManifestSnapshotEvent.ActivityRemovedEvent) {
        // Nothing to update
    }

    private fun onIgnoredEvent(event: ManifestSnapshotEvent) {
        // Used for ignoring events
    }

    private fun applyStatusUpdate(update: ManifestSnapshotEvent.MaStatusUpdate) {
        val statusList = update.maStatusUpdates
        val statusMap = statusList.associateBy { it.activityId.value }

        // Only activities named by an update are reapplied: updates for ids a and b against a
        // snapshot holding a, b and c reapply a and b and skip c; two updates for one id count
        // once.
        val filteredAllActivities: List<ManifestEntry> = update.snapshot.allActivities.filter { it.idValue in statusMap }

        for (activity: ManifestEntry in filteredAllActivities) {
             applyEntity(activity)
        }
    }

    private fun applyBatchUpdate(update: ManifestSnapshotEvent.BatchUpdateEvent) {
        // Start and end points are applied only when the batch carries them; of the created and
        // updated services, only Stop instances are reapplied.
        update.updatedStartPoint?.let(::applyEntity)
        update.updatedEndPoint?.let(::applyEntity)
        (update.createdServiceStops + update.updatedServices).filterIsInstance<Stop>().forEach(::applyEntity)
    }

    private fun onStopStateChange(event: ManifestSnapshotEvent.StopStateChangeEvent) {
        // Stop state and stop time events both re-read the stop from the event's snapshot; a
        // missing or differently typed view model makes them do nothing.
        findStopViewModel(event.event.activityId.value)?.let {
            it.updatePodPhoto(event.snapshot)
        }
    }

    private fun onStopTimeChange(event: ManifestSnapshotEvent.StopTimeChangeEvent) {
        findStopViewModel(event.event.activityId.value)?.let {
            it.updatePodSignature(event.snapshot)
        }
    }

    /**
     * Gets or creates existing instance of ManifestStopViewModel for a given activity.
     */
    fun getOrCreateStopViewModel(stop: Stop): ManifestStopViewModel = lock.withLock {
        // Any existing view model under this id must be a ManifestStopViewModel, because the cast
        // below throws otherwise; a new one is added to the model before it is returned.
        val existing = model.findStop(stop.idValue)
        if (existing == null) {
            createStopViewModel(stop).also { model.addStop(it) }
        } else {
            existing as ManifestStopViewModel
        }
    }

    /**
     * Helper for creating ManifestStopViewModel for a given stop
     */
    private fun createStopViewModel(stop: Stop): ManifestStopViewModel =
        ManifestStopViewModel(stop, stopDependencies)

    /**
     * Finds existing instance of ManifestStopViewModel for a given activity id.
     * Returns null if no instance exists or the existing one has another type.
     */
    private fun findStopViewModel(id: String): ManifestStopViewModel? =
        when (val activityViewModel = model.findStop(id)) {
            null -> null
            is ManifestStopViewModel -> activityViewModel
            else -> null.also {
                // Logs the id and the type that was found, then still yields null so the caller
                // skips the update.
                Axe.warn("MAVMBB-fSVM-incorrectType", "id=$id; type=${activityViewModel.activityType.name}")
            }
        }
}

// A proof of delivery taken at a stop reaches its view model with the stop as the event's
// snapshot holds it (photo or signature included).
private fun ManifestStopViewModel.updatePodPhoto(snapshot: ManifestSnapshot) {
    // Matches on this view model's own id; if the snapshot no longer lists the stop, nothing is
    // applied.
    snapshot.stops.firstOrNull { it.id == id }?.let { stop -> applyUpdate(stop) }
}

/**
 * Signature changes take the same path as photos: the whole stop from the snapshot is reapplied.
 */
private fun ManifestStopViewModel.updatePodSignature(snapshot: ManifestSnapshot) = updatePodPhoto(snapshot)
