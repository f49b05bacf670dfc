/*
 * Resolves a place suggestion into a Waypoint. Repeats are served from an in-memory cache keyed by
 * place id. Otherwise a per-request GeocodeTask walks a chain of lookups: the primary geocoder by
 * address, retried on error up to the strategy's count, then the secondary geocoder, then a
 * place-id lookup on the fused geocoder, each under its own timeout. Every stage reports a found
 * or not-found GeocodeEvent to one shared subject, which results() exposes on the main scheduler.
 * The first valid waypoint is cached and emitted to the single, and only a failure of the last
 * stage errors it.
 */
package com.garnofen.drive.mpp.location.places.lookup

import com.badoo.reaktive.observable.observeOn
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.timeout
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import app.core.GeocodeResult
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.commonSingle
import com.garnofen.drive.mpp.scaffold.rx.recordNameOnError
import com.garnofen.drive.mpp.scaffold.rx.safeOnSuccess
import app.core.AddressInfo
import app.core.BoundsCalculator
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import com.badoo.reaktive.subject.Subject as EventSubject
import app.core.Geocoder as FusedPlaceIdGeocoderProvider
import app.core.GeocodeEvent
import app.core.AutocompleteThrottler as GeocoderConfig
import app.core.CountryProvider as GeocoderProvider
import app.core.GestratLimits
import app.core.LocationSource2 as LocationSource
import app.core.PlaceGeocoder
import app.core.SchedulerProvider
import com.badoo.reaktive.single.SingleEmitter as SingleResultEmitter
import app.core.SubjectFactory
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.garnofen.drive.mpp.scaffold.rx.asCommonSingle
import com.badoo.reaktive.single.subscribe as subscribeSafe
import com.badoo.reaktive.utils.lock.Lock
import com.badoo.reaktive.utils.lock.synchronized

/**
 * Geocode request with progressive cache.
 */
class FusedPlaceGeocoder(
    private val schedulerProvider: SchedulerProvider,
    private val locationSource: LocationSource,
    private val primaryGeocoder: GeocoderProvider,
    private val secondaryGeocoder: GeocoderProvider,
    private val fusedGeocoder: FusedPlaceIdGeocoderProvider,
    private val config: GeocoderConfig
) : PlaceGeocoder {

    /**
     * Resolved waypoints keyed by the suggestion's place id. Reads and writes happen only inside
     * cacheLock, and nothing in this class removes an entry.
     */
    private val waypointsByPlaceId = mutableMapOf<String, Waypoint>()

    private val cacheLock = Lock()

    /**
     * Strategy used when a caller passes null; nothing in this class reassigns it after the
     * default is created.
     */
    private var limits: GestratLimits = GestratLimits.createDefault()

    /**
     * Shared by every task, so results() subscribers see events from all requests interleaved in
     * the order the stages finish.
     */
    private val subject: EventSubject<GeocodeEvent> = SubjectFactory.create()

    override fun geocodePlaceSuggestion(
        placeSuggestion: AddressInfo,
        geocodingStrategy: GestratLimits?
    ): CommonSingle<Waypoint> {
        // The caller's strategy wins; this one value decides both how many primary attempts are
        // made and the delay between them.
        val strategy = geocodingStrategy ?: limits
        return commonSingle<Waypoint> {
            // Only the lookup is locked. Two concurrent requests for the same uncached id both
            // miss and each runs a full task, and the later cacheAndEmit write replaces the
            // earlier one.
            val waypoint = cacheLock.synchronized { waypointsByPlaceId[placeSuggestion.placeId] }
            if (waypoint != null) {
                it.safeOnSuccess(waypoint)
            } else {
                GeocodeTask(
                    placeSuggestion,
                    it,
                    strategy
                ).start()
            }
        }
    }

    /**
     * Events are pushed from whichever scheduler a stage's callback runs on; observeOn moves
     * delivery to the main scheduler.
     */
    fun results(): CommonObservable<GeocodeEvent> = subject
        .observeOn(schedulerProvider.mainScheduler())
        .asCommonObservable()

    /**
     * Holds the state of one request: its suggestion, its emitter and its attempt count. Each
     * stage either finishes through cacheAndEmit or onPlacesNotFound, or calls the next stage, so
     * exactly one lookup is in flight at a time.
     */
    private inner class GeocodeTask(
        private val placeSuggestion: AddressInfo,
        private val emitter: SingleResultEmitter<Waypoint>,
        private val strategy: GestratLimits
    ) {
        // Counts primary-geocoder calls and is incremented before each one. With maxCount 3, calls
        // 1 to 3 run, and after the third error attempts is 3, which is not below 3, so the
        // secondary stage starts. With a maxCount of 0 or 1 there is a single try.
        var attempts: Int = 0
            private set

        // Milliseconds passed to Reaktive's timeout: the Places lookup, the primary request and
        // the secondary request. A timeout arrives as onError and so moves the chain on.
        private val googleTimeout: Long = 1000L
        private val androidTimeout: Long = 800L
        private val secondaryTimeout: Long = 1200L


        // Used by both address and secondary place-id requests. It throws when the result has no
        // waypoint, which map turns into onError. If line1 differs from the suggestion's main
        // text, for example "12 Main St" against "12 Main Street", both line1 and city are
        // overwritten with the suggestion's texts. A null address stays null.
        private fun convertGeocodeResultToWaypoint(result: GeocodeResult): Waypoint {
            var waypoint = result.waypoint ?: throw KnownConditionException("NO_RESULT")
            val addressChanged = waypoint.address?.line1 != placeSuggestion.streetAddress.toString()
            if (addressChanged)
                waypoint = waypoint.copy(
                    address = waypoint.address?.copy(
                        line1 = placeSuggestion.streetAddress.toString(),
                        city = placeSuggestion.locality.toString()
                    )
                )

            return waypoint
        }

        // Last stage. Its result skips convertGeocodeResultToWaypoint, so the provider's own
        // address is kept. Either an error or a timeout ends the request through onPlacesNotFound.
        private fun searchGooglePlacesGeocoder() {
            fusedGeocoder.geocodeByPlaceId(placeSuggestion.placeId)
                .timeout(googleTimeout, schedulerProvider.ioScheduler())
                .subscribeSafe(
                    onError = { onPlacesNotFound() },
                    onSuccess = { handlePlacesResult(it) }
                )
        }

        /**
         * Generalized request.
         */
        private fun createGeocodeByAddressRequest(
            geocoder: GeocoderProvider,
            suggestion: AddressInfo
        ): CommonSingle<Waypoint> {
            // When the location source gives no box, both corners are passed as null.
            val box = locationSource.boundingBox()

            return geocoder.geocodeFromLocationName(
                suggestion.description.toString(),
                4,
                box?.northEast, box?.southWest,
                null
            ).map(::convertGeocodeResultToWaypoint).asCommonSingle()
        }

        /**
         * Publish result.
         */
        private fun publishNotFound(source: String) {
            // Every not-found event carries false and null for the last two fields.
            subject.onNext(
                GeocodeEvent(
                    placeSuggestion.description.toString(),
                    placeSuggestion.placeId,
                    source,
                    false,
                    null,
                    null
                )
            )
        }

        /**
         * If we are lucky, we got some result.
         */
        private fun publishFound(source: String, waypoint: Waypoint) {
            subject.onNext(
                GeocodeEvent(
                    placeSuggestion.description.toString(),
                    placeSuggestion.placeId,
                    source,
                    true,
                    retryCount = 1,
                    waypoint = waypoint
                )
            )
        }

        // The cache was already checked by geocodePlaceSuggestion, so each call runs the full
        // chain from the primary geocoder.
        fun start() {
            searchAndroidGeocoder()
        }

        /**
         * Last geocoder failed as well.
         *
         * Bail out!
         */
        private fun onPlacesNotFound() {
            // This is the only path that errors the emitter; every earlier failure moves on to the
            // next stage instead.
            publishNotFound("GPLACES")
            emitter.onError(KnownConditionException("FAILED"))
        }

        // A null waypoint and an out-of-bounds location are treated the same as a failed lookup.
        private fun handlePlacesResult(result: GeocodeResult) {
            val waypoint = result.waypoint
            if (waypoint != null && isWaypointValid(waypoint)) {
                publishFound("GPLACES", waypoint)
                cacheAndEmit(waypoint)
            } else {
                onPlacesNotFound()
            }
        }

        // The not-found event is tagged with the secondary stage's name, which matches the tag
        // handleGoogleWebResult uses on success.
        private fun fallbackToGoogleWeb() {
            publishNotFound("GOOGLE_WEB_GEOCODER")
            searchGooglePlacesGeocoder()
        }

        // The single validity test used by all three stages.
        private fun isWaypointValid(waypoint: Waypoint): Boolean =
            BoundsCalculator.isValidLocation(waypoint.location)

        /**
         * Looks the place up in the secondary geocoder, by place id where the
         * suggestion's provider allows it, else by address.
         *
         * Falls back to [fallbackToGoogleWeb] on error or an invalid result.
         */
        private fun lookupSecondaryGeocoder() {
            // A place-id lookup needs both a secondary geocoder that supports it and a suggestion
            // that came from that same provider instance, compared by reference.
            val request = if (secondaryGeocoder is FusedPlaceIdGeocoderProvider &&
                placeSuggestion.provider === GeocodeProvider.secondaryProvider()
            ) {
                secondaryGeocoder
                    .geocodeByPlaceId(placeSuggestion.placeId)
                    .map(::convertGeocodeResultToWaypoint)
                    .asCommonSingle()
            } else {
                // search by address instead of place id
                createGeocodeByAddressRequest(
                    secondaryGeocoder,
                    placeSuggestion
                )
            }

            // Error, timeout and an invalid location all take the same fallback path.
            request
                .timeout(secondaryTimeout, schedulerProvider.computationScheduler())
                .recordNameOnError("FusedPlaceGeocoder_secondary")
                .subscribeSafe(
                    onError = { fallbackToGoogleWeb() },
                    onSuccess = {
                        if (isWaypointValid(it)) handleGoogleWebResult(it)
                        else fallbackToGoogleWeb()
                    }
                )
        }

        /**
         * Native geocoder result; the waypoint gets the suggestion's place id.
         */
        private fun handleNativeResult(waypoint: Waypoint) {
            publishFound("NATIVE_GEOCODER", waypoint)
            // Only this stage stamps the place id onto the waypoint. The event published above
            // carries the waypoint without it.
            cacheAndEmit(waypoint.copy(geocoderExternalId = placeSuggestion.placeId))
        }

        private fun cacheAndEmit(waypoint: Waypoint) {
            // The write happens before the emit, so a request made from the success callback
            // already hits the cache.
            cacheLock.synchronized { waypointsByPlaceId[placeSuggestion.placeId] = waypoint }
            emitter.safeOnSuccess(waypoint)
        }

        /**
         * We've got an answer from the secondary geocoder.
         */
        private fun handleGoogleWebResult(waypoint: Waypoint) {
            publishFound("GOOGLE_WEB_GEOCODER", waypoint)
            cacheAndEmit(waypoint)
        }

        /**
         * All services
         *
         * L0: Native geocoder
         * L1: Secondary geocoder, by place id or by address
         * L2: Google places platform based
         */
        private fun searchAndroidGeocoder() {
            // Errors include timeouts and results with no waypoint, and only those retry. A
            // valid-looking but out-of-bounds result goes straight to the secondary stage.
            attempts++
            createGeocodeByAddressRequest(primaryGeocoder, placeSuggestion)
                .timeout(androidTimeout, schedulerProvider.computationScheduler())
                .recordNameOnError("FusedPlaceGeocoder_primary")
                .subscribeSafe(
                    onError = {
                        // no results from the primary geocoder: retry until the strategy's limit
                        if (attempts < strategy.maxCount) {
                            // Each retry is submitted on a new main-scheduler executor after
                            // strategy.debtLimit milliseconds, rather than being called
                            // immediately.
                            schedulerProvider
                                .mainScheduler()
                                .newExecutor()
                                .submit(strategy.debtLimit) {
                                    searchAndroidGeocoder()
                                }
                        } else lookupSecondaryGeocoder()
                    },
                    onSuccess = {
                        if (
                            isWaypointValid(it)
                        ) {
                            handleNativeResult(it)
                        } else {
                            // invalid result -> keep trying
                            publishNotFound("NATIVE_GEOCODER")
                            // No retry is made here, because another call would likely return the
                            // same result.
                            lookupSecondaryGeocoder()
                        }
                    }
                )
        }

    }

    companion object
}

// A suggestion's parts as the geocoder reads them: its place id and provider, its main text (the
// street address) and its secondary text (the locality).
private val AddressInfo.placeId: String get() = id
private val AddressInfo.provider: GeocodeProvider get() = source
private val AddressInfo.streetAddress: CharSequence get() = primary
private val AddressInfo.locality: CharSequence get() = secondary

// The schedulers the lookups run on: events are delivered on the main one.
private fun SchedulerProvider.mainScheduler() = main()
/**
 * Used only for the timeout on the Places lookup.
 */
private fun SchedulerProvider.ioScheduler() = io()
/**
 * Used for the timeouts on both the primary and the secondary requests.
 */
private fun SchedulerProvider.computationScheduler() = computation()
