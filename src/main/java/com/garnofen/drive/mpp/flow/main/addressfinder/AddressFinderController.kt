/*
 * Manages one address-finding session at a time. createFinderProcess stores a fresh
 * ActivityEventEmitter in the holder. confirmWaypoint ends the session by emitting a waypoint, and
 * cancelSelection ends it by finishing the emitter; both then clear the holder and the lookup
 * handler's results. geocodePlaceSuggestion turns a chosen suggestion into a Waypoint, taken from
 * the address book when it has an entry and from the geocoder otherwise.
 */
package com.garnofen.drive.mpp.flow.main.addressfinder

import com.badoo.reaktive.single.doOnBeforeSuccess
import com.badoo.reaktive.single.singleOf
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import app.core.ActivityEventEmitter
import app.core.ActivityNotifier
import app.core.AddressInfo
import app.core.Cancellable
import app.core.FinderProcessHolder
import app.core.PlaceGeocoder
import com.badoo.reaktive.single.Single
import app.core.StopSource
import app.core.Timestamp

class AddressFinderController(
    val placeLookupHandler: PlaceLookupQueryHandler,
    private val geocoder: PlaceGeocoder,
    val localeSupplier: () -> Timestamp,
    val addressBook: StopSource
) : ActivityNotifier, Cancellable {

    private val finderProcessHolder = FinderProcessHolder.create()

    /**
     * Clears the previous query state first, so a new session starts with no results; the new
     * emitter replaces whatever the holder held.
     */
    override fun createFinderProcess(): ActivityEventEmitter {
        placeLookupHandler.clear()

        val finderProcess = ActivityEventEmitter()

        finderProcessHolder.set(finderProcess)
        return finderProcess
    }

    fun confirmWaypoint(waypoint: Waypoint) {
        // If no session is set the emit is skipped, but both clears below still run.
        finderProcessHolder.current().value?.emitWaypoint(waypoint)
        finderProcessHolder.clear()
        placeLookupHandler.clear()
    }

    /**
     * Unlike cancelSelection, this neither finishes the emitter nor clears the lookup handler's
     * results.
     */
    override fun cancel() {
        finderProcessHolder.clear()
    }

    fun cancelSelection() {
        finderProcessHolder.current().value?.finishActivity()
        finderProcessHolder.clear()
        placeLookupHandler.clear()
    }

    fun geocodePlaceSuggestion(addressInfo: AddressInfo): Single<Waypoint> {
        // The holder's current() result is taken here, and its value is read only when the
        // geocoder succeeds.
        val finderProcess = finderProcessHolder.current()

        // Address book entries are resolved locally without geocoding.
        val addressBookStop = addressBook.findEntry(addressInfo.locationReference)
        // An address book hit returns its rebuilt waypoint without calling onWaypointReached; only
        // geocoded results notify the session.
        return if (addressBookStop != null) {
            singleOf(addressBookStop.rebuildWaypoint())
        } else {
            geocoder.geocodePlaceSuggestion(addressInfo)
                .doOnBeforeSuccess { waypoint ->
                    finderProcess.value?.onWaypointReached(waypoint)
                }
        }
    }
}
