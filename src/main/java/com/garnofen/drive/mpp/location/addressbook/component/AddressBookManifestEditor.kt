/*
 * Keeps manifest stops in step with saved address changes and exposes stop actions for a single
 * entry. A subscription made at construction sends create and update events to addStopsForEntry,
 * which rewrites every stop found at the entry's location references; delete events change
 * nothing. hasStop looks stops up by geocoder identity, while addStop builds a stop and hands it
 * to the event publisher rather than to the manifest. cancel ends the change subscription.
 */
package com.garnofen.drive.mpp.location.addressbook.component

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.ManifestBuilderEventPublisher
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import com.garnofen.drive.mpp.location.addressbook.AddressBookEvent
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.SavedAddressManifestActions
import app.core.Stop

/**
 * Keeps manifest stops in line with saved address changes.
 */
internal class AddressBookManifestEditor(
    private val manifestManager: ManifestManager,
    private val stopBuilder: WaypointToStopBuilder,
    private val eventPublisher: ManifestBuilderEventPublisher,
    manager: AddressBookManager
) : SavedAddressManifestActions, Cancellable {

    private val disposables = CompositeDisposable()

    /**
     * No observeOn is applied, so dispatchEvent runs on whatever thread the manager emits on.
     */
    init {
        disposables.add(
            manager.observeChanges()
                .subscribeIgnoringErrors("ABME-ABM_ADUE") { dispatchEvent(it) }
        )
    }

    /**
     * Matches by geocode provider and external id, unlike addStopsForEntry, which matches by
     * location reference.
     */
    override fun hasStop(entry: AddressBookEntry): Boolean {
        // Look up a manifest stop by the entry's geocoder reference
        return manifestManager.getActivityMap().findByGeocoder(entry.waypoint.geocodeProvider, entry.waypoint.geocoderExternalId) != null
    }

    /**
     * The built stop is published as the latest stop; the manifest itself is not changed here.
     */
    override fun addStop(entry: AddressBookEntry) {
        val stop = buildStop(entry)
        eventPublisher.updateLatestStop(stop)
    }

    override fun cancel() {
        disposables.dispose()
    }

    fun buildStop(entry: AddressBookEntry): Stop {
        return stopBuilder.addNewStopFromSavedAddress(entry)
    }

    private fun dispatchEvent(event: AddressBookEvent) {
        when (event) {
            is AddressBookEvent.CreateSavedAddress -> addStopsForEntry(event.addressBookEntry)
            is AddressBookEvent.DeletedSavedAddress -> {}
            is AddressBookEvent.UpdateSavedAddress -> addStopsForEntry(event.addressBookEntry)
        }
    }

    private fun addStopsForEntry(entry: AddressBookEntry) {
        val builderStops = mutableListOf<Stop>()
        // Collects stops at the main waypoint first, then at reference waypoints whose location
        // reference differs from it.
        builderStops.addAll(manifestManager.getActivityMap().stopsAt(entry.waypoint.locationReference))
        
        entry.referenceWaypoints.forEach { waypoint ->
            if (waypoint.locationReference != entry.waypoint.locationReference) {
                // Only matches with the main reference are skipped; two reference waypoints
                // sharing a reference would each add the same stops, and those stops would then be
                // updated twice.
                builderStops.addAll(manifestManager.getActivityMap().stopsAt(waypoint.locationReference))
            }
        }
        
        // Refresh every stop found with the entry's current waypoint
        builderStops.forEach { stop ->
            val updatedStop = stop.copy(waypoint = entry.rebuildWaypoint())
            // rebuildWaypoint is called once per stop, and each copy keeps the rest of the stop's
            // fields.
            manifestManager.updateStop(updatedStop)
        }
    }
}
