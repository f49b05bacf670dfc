/*
 * Resolves a place id to a one-waypoint GeocodeResult by fetching that place from the Places
 * client on the background scheduler. geocodeByPlaceId wraps the lookup in a Reaktive single and
 * hands its emitter to one of two inner tasks, chosen by onDemand. Each task builds a
 * FetchPlaceRequest from the shared field list plus a session token. On success it maps the place
 * to a waypoint using the configured region and emits it; on failure it emits the error. The
 * on-demand task takes a live token and ends that session afterwards, while the opportunistic task
 * needs an already open session and only records the lookup on it.
 */
package com.garnofen.drive.manifest.creator.places

import app.core.SingleEmitter
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.subscribeOn
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import app.core.AppContext
import app.core.Cancellable
import app.core.GeocodeResult
import app.core.Geocoder
import app.core.PlacesSessionToken
import app.core.SchedulerProvider
import app.core.WaypointMappers
import app.core.subscribeToDisposable
import app.core.withSessionToken
import java.util.concurrent.atomic.AtomicBoolean

class GoPlainGec(private val scheduler: SchedulerProvider,
                 private val settings: AppContext,
                 private val placesClient: PlacesClient,
                 private val sessionTokenManager: GooglePlacesSessionTokenManager,
                 private val onDemand: Boolean) : Geocoder {

    /**
     * Both tasks use this list, so every request asks for the same five place fields.
     */
    private val placeFields = listOf(Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.LOCATION, Place.Field.FORMATTED_ADDRESS,
            Place.Field.ADDRESS_COMPONENTS)

    /**
     * A new task is built inside the single's block, so each subscription runs its own fetch.
     */
    override fun geocodeByPlaceId(placeId: String) =
            single<GeocodeResult> { emitter ->
                if (onDemand)
                    OnDemandPlacesLookupTask(placeId, emitter).execute()
                else OpportunisticPlacesLookupTask(placeId, emitter).execute()
            }.subscribeOn(scheduler.background()).subscribeToDisposable()

    inner class OnDemandPlacesLookupTask(private val placeId: String,
                                         private val observer: SingleEmitter<GeocodeResult>)
        : Cancellable {
        private val cancelled = AtomicBoolean(false)
        // Lazy, so the token is obtained on first use in execute and the same instance is reused
        // in onSuccess to end the session the request ran under.
        private val liveSessionToken by lazy {
            sessionTokenManager.getLiveSessionToken()
        }

        override fun cancel() = cancelled.set(true)

        fun execute() {
            if(!cancelled.get()) {
                val request = withSessionToken(
                        FetchPlaceRequest.builder(placeId, placeFields),
                        liveSessionToken).build()
                placesClient.fetchPlace(request)
                        .addOnSuccessListener(::onSuccess)
                        .addOnFailureListener(::handleError)
            }
        }

        fun handleError(e: Exception) {
            observer.onError(e)
            cancel()
        }

        private fun onSuccess(response: FetchPlaceResponse) {
            val waypoint = WaypointMappers.toWaypoint(response.place, settings.localeConfig().region())
            observer.onSuccess(GeocodeResult(listOf(waypoint)))
            // Ends the session with this place id only after the result has been emitted; a null
            // token skips this step.
            liveSessionToken?.endSession(placeId)
            cancel()
        }
    }

    inner class OpportunisticPlacesLookupTask(private val placeId: String,
                                              private val observer: SingleEmitter<GeocodeResult>)
        : Cancellable {

        /**
         * Keeps the token used for the request so onSuccess can record the lookup on it; cancel
         * clears it, after which nothing is recorded.
         */
        private var sessionToken: PlacesSessionToken? = null

        override fun cancel() {
            sessionToken = null
        }

        fun execute() {
            // Only runs on a session that is already open.
            sessionTokenManager.currentSessionToken().let {
                if (it == null)
                    // With no current session this task fails with a known condition rather than
                    // opening a session.
                    failSessionNotReady()
                else {
                    sessionToken = it
                    val request = withSessionToken(
                            FetchPlaceRequest.builder(placeId, placeFields),
                            it).build()
                    placesClient.fetchPlace(request)
                            .addOnSuccessListener(::onSuccess)
                            .addOnFailureListener(::handleError)
                }
            }
        }

        fun failSessionNotReady() {
            observer.onError(KnownConditionException("PlacesApiSessionNotReady"))
            cancel()
        }

        fun handleError(e: Exception) {
            observer.onError(e)
            cancel()
        }

        private fun onSuccess(response: FetchPlaceResponse) {
            val waypoint = WaypointMappers.toWaypoint(response.place, settings.localeConfig().region())
            observer.onSuccess(GeocodeResult(listOf(waypoint)))
            // Records the lookup against the open session instead of ending it, so that session
            // stays available for later lookups.
            sessionToken?.recordPlaceLookup(placeId)
            cancel()
        }
    }

}
