/*
 * Looks up the device's current location, reverse geocodes it into a waypoint, and publishes that
 * waypoint with a clock timestamp to a behavior subject. Observers of
 * observeDeviceLocationWaypoint get only non-null results. refresh() starts one lookup and
 * discards its outcome, so the subject update is the effect that matters. Callers that use
 * reverseGeocodeCurrentLocation directly get the waypoint or a failure, and a success also updates
 * the subject.
 */
package com.garnofen.drive.mpp.location.settings

import core.ReverseGeocoder
import app.core.LocationProvider
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import app.core.StateSubjectFactory
import app.core.Timestamp
import app.core.WaypointResult
import com.badoo.reaktive.observable.mapNotNull
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.subscribe
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class DeviceLocationPresenter(
    private val clock: () -> Timestamp,
    private val locationProvider: LocationProvider,
    private val geocoder: ReverseGeocoder
) {

    /**
     * Holds the latest published result. The null it is created with is what
     * observeDeviceLocationWaypoint filters out until a first lookup succeeds.
     */
    private val waypointSubject: BehaviorSubject<WaypointResult?> = StateSubjectFactory.create(null)

    fun observeDeviceLocationWaypoint(): Observable<WaypointResult> = waypointSubject.mapNotNull { it }

    private fun emitWaypoint(waypoint: Waypoint) {
        // The timestamp comes from the clock when the waypoint is published, not from when the
        // location was obtained.
        waypointSubject.onNext(WaypointResult(waypoint, clock()))
    }

    fun refresh() {
        // A failed lookup publishes nothing, so observers keep the previous waypoint.
        reverseGeocodeCurrentLocation()
            .subscribeIgnoringErrors(
                name = "DLPr-refr",
                onSuccess = { }
            )
    }

    /**
     * The single is returned and refresh() subscribes to it without keeping it; the block runs
     * only when something subscribes.
     */
    fun reverseGeocodeCurrentLocation() =
        single<Waypoint> { emitter ->

            val latLng = locationProvider.getCurrentLocation()

            if (latLng != null) {
                // Only the waypoint of the geocoder result is used. A null waypoint is treated as
                // a failure below.
                geocoder.reverseGeocode(latLng, 1)
                    .map { results ->
                        results.waypoint
                    }
                    .subscribe(
                        onError = { error -> emitter.onError(error) },
                        onSuccess = { waypoint ->
                            if (waypoint != null) {
                                // The subject is updated before the single succeeds, so subject
                                // observers see the waypoint no later than the single's
                                // subscriber.
                                emitWaypoint(waypoint)
                                emitter.onSuccess(waypoint)

                            } else {
                                // A null waypoint and a missing location each fail with their own
                                // condition code, leaving the subject unchanged.
                                emitter.onError(KnownConditionException("DLPr-cuLoNoBeGe"))
                            }
                        }
                    )

            } else {
                emitter.onError(KnownConditionException("DLPr-cuLoUn"))
            }
        }
}
