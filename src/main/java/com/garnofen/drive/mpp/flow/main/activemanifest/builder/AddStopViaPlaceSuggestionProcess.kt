/*
 * Resolves one place suggestion into a single Stop. If an address book entry matches the
 * suggestion's location reference, that entry is used; otherwise the suggestion is geocoded.
 * create builds the process and starts this work at once, before any caller subscribes. Either
 * path completes resultSubject exactly once, with a stop or a
 * PlaceSuggestionCannotBeGeocodedException, and callers read the outcome through observeResult.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.builder

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import com.garnofen.drive.mpp.util.rx.SingleSubject
import com.badoo.reaktive.single.subscribe
import app.core.AddressInfo
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import app.core.PlaceGeocoder
import app.core.Stop
import app.core.StopSource

/**
 * The constructor alone starts nothing; create is the path that calls execute.
 */
class AddStopViaPlaceSuggestionProcess(private val placeId: String,
                                       private val readyForGeocodingSuggestion: AddressInfo,
                                       private val geocoder: PlaceGeocoder,
                                       private val stopBuilder: WaypointToStopBuilder,
                                       private val addressBookLookup: StopSource) {

    private val resultSubject = SingleSubject<Stop>()

    /**
     * Derived from placeId. Only geocoded stops carry this id, because stopFromEntry receives just
     * the entry.
     */
    val entityId = EntityId.createLocalFrom(placeId)

    private fun execute() {
        // A matching address book entry is used directly, otherwise the suggestion is geocoded
        val lookupResult = addressBookLookup.findEntry(readyForGeocodingSuggestion.locationReference)
        // A non-null match skips geocoding entirely, so the stop is published synchronously,
        // inside create.
        if (lookupResult != null) {
            publishAddressBookStop(lookupResult)
            return
        }
        // On this path the result arrives later, through the two callbacks below.
        geocoder.geocodePlaceSuggestion(readyForGeocodingSuggestion).subscribe(onError = this::onPlaceGeocodingError,
                                                                onSuccess = this::onPlaceGeocodingSuccess)
    }

    private fun onPlaceGeocodingError(exception: Throwable) {
        // The geocoder's own exception is replaced, so subscribers only ever see
        // PlaceSuggestionCannotBeGeocodedException.
        resultSubject.fail(PlaceSuggestionCannotBeGeocodedException())
    }

    private fun onPlaceGeocodingSuccess(location: Waypoint) {
        // Tagging the stop with entityId keeps it tied to the id the caller chose for this
        // suggestion.
        val stop = stopBuilder.stopFromWaypoint(location, entityId)
        resultSubject.succeed(stop)
    }

    private fun publishAddressBookStop(foundInAddressBook: AddressBookEntry) {
        val stop = stopBuilder.stopFromEntry(foundInAddressBook)
        resultSubject.succeed(stop)
    }

    /**
     * Each call wraps the same subject, so every caller observes the same single outcome.
     */
    fun observeResult(): CommonSingle<Stop> {
        return CommonSingle(resultSubject)
    }

    companion object {
        fun create(placeId: String,
                   readyForGeocodingSuggestion: AddressInfo,
                   geocoder: PlaceGeocoder,
                   stopBuilder: WaypointToStopBuilder,
                   addressBookLookup: StopSource): AddStopViaPlaceSuggestionProcess {
            val process = AddStopViaPlaceSuggestionProcess(placeId,
                                                           readyForGeocodingSuggestion,
                                                           geocoder,
                                                           stopBuilder,
                                                           addressBookLookup)
            process.execute()
            return process
        }
    }
}
