/*
 * Exposes the address finder to the UI. Suggestions come from the controller's lookup handler, and
 * a picked suggestion is geocoded into selectionState. confirmSelection or cancelSelection then
 * end the session through the controller. selectionState holds an OptionalValue that is empty when
 * nothing is selected. Every confirm or cancel increments a counter that is published on
 * sequenceSubject.
 */
package com.garnofen.drive.mpp.flow.main.addressfinder

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe
import app.core.AddressFinderEvent
import app.core.AddressInfo
import app.core.Cancellable
import app.core.OptionalValue
import app.core.DeviceLocation
import app.core.LookupSource
import com.badoo.reaktive.observable.Observable
import app.core.StateSubjectFactory
import app.core.SubjectFactory
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable

class AddressFinderPresenter(
    private val controller: AddressFinderController,
    private val lookupSource: LookupSource
) : Cancellable {

    /**
     * Starts empty, so getSelectionState has a value before any pick.
     */
    private val selectionState = StateSubjectFactory.create<OptionalValue<*>>(OptionalValue.empty<Waypoint>())
    /**
     * Starts at 1 and is pre-incremented, so the first value published on sequenceSubject is 2.
     */
    private var sequence = 1
    private val sequenceSubject = SubjectFactory.create<Int>()

    val localeSupplier = controller.localeSupplier

    fun selectPlaceSuggestion(addressInfo: AddressInfo) {
        // Geocoding errors are only logged; selectionState keeps its previous value, so a failed
        // pick leaves any earlier selection in place.
        controller.geocodePlaceSuggestion(addressInfo)
            .subscribeIgnoringErrors(
                name = "ADFP-SPS-GPS",
                onError = {
                    Axe.logError("ADFP-PLACE_SUGGESTION-GEOCODE_UNAVAILABLE", it)
                },
                onSuccess = { waypoint ->
                    selectionState.onNext(OptionalValue.of(waypoint))
                }
            )
    }

    fun nextSequence() {
        sequenceSubject.onNext(++sequence)
    }

    /**
     * Completes both streams, so observers of the selection and of the sequence finish.
     */
    override fun cancel() {
        selectionState.onComplete()
        sequenceSubject.onComplete()
    }

    /**
     * The controller finishes the session before the counter moves and the selection is emptied.
     */
    fun cancelSelection() {
        controller.cancelSelection()
        nextSequence()
        clearSelection()
    }

    fun getSelectionState(): OptionalValue<*> {
        return selectionState.value
    }

    fun getLookupResults(): DeviceLocation? {
        return lookupSource.getLastLocation()
    }

    fun observeSelection(): Observable<OptionalValue<*>> {
        return selectionState.asCommonObservable()
    }

    fun observeSuggestions(): Observable<AddressFinderEvent> {
        return controller.placeLookupHandler.observeResults()
    }

    fun queryPlaces(query: String) {
        controller.placeLookupHandler.submitQuery(query)
    }

    fun clearSelection() {
        selectionState.onNext(OptionalValue.empty<Waypoint>())
    }

    fun confirmSelection() {
        // The cast relies on selectionState only ever holding a Waypoint or an empty value, which
        // is all that selectPlaceSuggestion and clearSelection put there.
        val waypoint = getSelectionState().value as Waypoint?
        if (waypoint != null) {
            controller.confirmWaypoint(waypoint)
            nextSequence()
        } else {
            Axe.log("AFP-SCA-NO_SELECTED_ADDRESS")
            // With nothing selected, confirming falls back to cancelling, which also increments
            // the sequence and clears; clearSelection below then publishes an empty value a second
            // time.
            cancelSelection()
        }
        clearSelection()
    }
}
