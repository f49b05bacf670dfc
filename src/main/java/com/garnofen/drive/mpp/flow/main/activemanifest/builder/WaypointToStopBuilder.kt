/*
 * Turns a waypoint or a saved address-book entry into a manifest stop holding a single delivery
 * consignment. buildStop makes the stop. addStopFromAutocomplete and addNewStopFromSavedAddress
 * then log a user analytics event and hand the stop to the manifest manager, while
 * stopFromWaypoint and stopFromEntry only return it. Saved-address stops carry the entry's time
 * constraint on both the stop and its primary consignment, plus the entry's phone number, contact
 * name and notes.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.builder

import app.core.Analytics
import app.core.ConsignmentService
import app.core.Duration
import app.core.EventTracker
import app.core.TimeConstraint
import app.core.Stop
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

class WaypointToStopBuilder(
    private val manifestManager: ManifestManager
) {

    /**
     * The analytics event is logged before addStop runs, so it is recorded even if adding fails. A
     * null stopId gets a fresh local id from buildStop, and the built stop is returned.
     */
    fun addStopFromAutocomplete(waypoint: Waypoint, stopId: EntityId?) = buildStop(waypoint, stopId).also {
        EventTracker.INSTANCE.logUser(
            "ADD_STOP_VIA_AUTOCOMPLETE_SUGGESTION",
            Analytics.fromPairs(
                "stopId" to it.id,
                "geoProv" to waypoint.geocodeProvider
            )
        )
    }.also(manifestManager::addStop)

    fun addNewStopFromSavedAddress(entry: AddressBookEntry): Stop {
        // The time constraint is set on the stop as well as on the consignment, because buildStop
        // leaves both unconstrained.
        val stop = buildStop(entry.rebuildWaypoint())
            .copy(timeConstraint = entry.timeConstraint)
            .mapPrimaryConsignment {
                it.copy(
                    timeConstraint = entry.timeConstraint,
                    phoneNumber = entry.phoneNumber,
                    contactName = entry.contactName,
                    notes = entry.notes
                )
            }

        EventTracker.INSTANCE.logUser(
            "ADD_STOP_VIA_SAVED_ADDRESS",
            Analytics.fromPairs(
                "stopId" to stop.id,
                "savedAddressId" to entry.id
            )
        )

        manifestManager.addStop(stop)

        return stop
    }

    /**
     * Every stop built here has exactly one DELIVERY consignment with a fresh local id, no time
     * constraint, the manager's default dwell time and a zero Duration.
     */
    fun buildStop(waypoint: Waypoint, stopId: EntityId? = null): Stop {
        val consignmentId = EntityId.createLocal()
        val delta = TimeConstraint.none()

        val consignment = ConsignmentService(
            consignmentId,
            ServiceType.DELIVERY,
            waypoint,
            delta,
            manifestManager.getDefaultDwellTime(),
            Duration.zero(),
            phoneNumber = null,
            contactName = null,
            notes = null
        )

        // A waypoint without an address gives an empty preview string rather than null.
        val waypointPreviewAddress = waypoint.address?.fullAddress ?: ""
        val resolvedStopId = stopId ?: EntityId.createLocal()
        // The id is resolved first because the status-event history is looked up in the manager's
        // settings under that same id.
        val history = manifestManager.getSettings().getHistory(resolvedStopId)

        // The stop's own time constraint is none here; the saved-address paths copy one in
        // afterwards. The last two arguments are null and an empty list.
        return Stop(
            resolvedStopId,
            waypoint,
            listOf(consignment),
            TimeConstraint.none(),
            waypointPreviewAddress,
            MaStatusEventHistory.of(history),
            null,
            emptyList()
        )
    }

    /**
     * The stop a geocoded place suggestion becomes, under the suggestion's id; nothing is tracked
     * or added to the manifest.
     */
    fun stopFromWaypoint(waypoint: Waypoint, stopId: EntityId): Stop = buildStop(waypoint, stopId)

    /**
     * The stop a saved address becomes, with the entry's time constraint and contact details as
     * addNewStopFromSavedAddress sets them; nothing is tracked or added to the manifest.
     */
    fun stopFromEntry(entry: AddressBookEntry): Stop =
        buildStop(entry.rebuildWaypoint())
            .copy(timeConstraint = entry.timeConstraint)
            .mapPrimaryConsignment {
                // This is the same mapping as in addNewStopFromSavedAddress, so keep the two in
                // step when fields are added.
                it.copy(
                    timeConstraint = entry.timeConstraint,
                    phoneNumber = entry.phoneNumber,
                    contactName = entry.contactName,
                    notes = entry.notes
                )
            }
}
