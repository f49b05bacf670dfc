/*
 * Looks up address suggestions through the Places autocomplete API and turns them into lookup
 * results. createTask reads the autocomplete cache to choose a task's mode. Executing a task
 * cancels whichever task was pending before it, waits a short or flag-driven delay, then sends one
 * prediction request whose answer is mapped, sorted by distance and emitted once. The finder holds
 * the state shared across tasks: the pending task, the cache and the place id of the last top
 * prediction, which is later used to close sessions that the token manager hands back.
 */
package com.garnofen.drive.manifest.creator.places

import android.text.style.CharacterStyle
import app.core.SingleEmitter
import com.badoo.reaktive.single.doOnBeforeError
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.subscribeOn
import com.badoo.reaktive.single.timeout
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.garnofen.drive.mpp.location.geocode.LiveAutocompleteSessionToken
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.location.query.LocationQueryError
import com.garnofen.drive.mpp.scaffold.rx.safeOnError
import com.garnofen.drive.mpp.scaffold.rx.safeOnSuccess
import com.garnofen.drive.mpp.util.log.Axe
import com.pelmerix.powdroid.react.recordNameOnError
import com.pelmerix.powdroid.react.subscribeObservableIgnoringErrors
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import app.core.AddressInfo
import app.core.Analytics
import app.core.AnalyticsEvent
import app.core.ApiClient
import app.core.ApiError
import app.core.ApiLogger
import app.core.AutocompleteCache
import app.core.BoundsConverter
import app.core.Cancellable
import app.core.AutocompleteThrottler as FeatureFlags
import app.core.GeoLocationMapper
import app.core.GeoLocationProvider
import app.core.LocationSource2
import app.core.LookupParams
import app.core.LookupResult
import app.core.LookupResultStream
import app.core.LookupTask
import app.core.PlaceFinder
import app.core.PlaceTypes
import app.core.SchedulerProvider as AppSchedulers
import app.core.Timestamp
import app.core.WaypointMapper
import app.core.asResultStream
import app.core.countries
import app.core.delayFromNow
import app.core.withSessionToken
import java.util.concurrent.atomic.AtomicReference

class GooglePlaceFinder(
    private val schedulers: AppSchedulers,
    private val nowProvider: () -> Timestamp,
    private val placesClient: PlacesClient,
    private val locationSource: LocationSource2,
    private val locationProvider: GeoLocationProvider,
    private val sessionTokenManager: GooglePlacesSessionTokenManager,
    private val apiClient: ApiClient,
    private val featureFlags: FeatureFlags,
    private val waypointMapper: WaypointMapper,
) : PlaceFinder {

    /**
     * Fixed delay before a non-strict task sends its request.
     */
    private val timeoutMillis = OLD_TIMEOUT_MILLIS
    private val computationScheduler = SchedulerProvider.computationScheduler
    private val cache =
        AutocompleteCache(
            featureFlags,
        )
    /**
     * Overwritten with the place id of the first, nearest prediction of each successful response,
     * and read when closing leftover sessions.
     */
    private var currentQuery: String = "ChIJFxFtxXGOcUgRhpHxdGZkMt8"
    /**
     * Holds the task most recently started by execute, so that a newer task can cancel it.
     */
    private val pendingTask = AtomicReference<GooglePlaceLookupTask?>(null)
    private val sessionRef = AtomicReference<Any?>(null)

    private var characterStyle: CharacterStyle? = null

    /**
     * Closes a session by spending its token on a place fetch for the last stored place id, asking
     * only for the location field. The session is closed only if that fetch succeeds, and a failed
     * fetch is swallowed.
     */
    private fun disposeUnclosedGooglePlacesSession(token: LiveAutocompleteSessionToken) {
        val request = FetchPlaceRequest.builder(currentQuery, listOf(Place.Field.LOCATION))
            .withSessionToken(token)
            .build()
        placesClient.fetchPlace(request).addOnSuccessListener {
            token.closeSession(currentQuery)
        }.addOnFailureListener {
            // error closing google places session
        }
    }

    /**
     * The subscription exists only while the feature flag is on at construction. Each stream the
     * manager hands over runs on the computation scheduler, and its errors are recorded and
     * ignored so that one bad token does not end the subscription.
     */
    init {
        if (featureFlags.isEnabled()) {
            sessionTokenManager.subscribe {
                // get a session from the queue and close it in case its open but not closed
                it.subscribeOn(SchedulerProvider.computationScheduler)
                    .observeOn(SchedulerProvider.computationScheduler)
                    .recordNameOnError("GoPlFi_seToSeCl")
                    .subscribeObservableIgnoringErrors(this::disposeUnclosedGooglePlacesSession)
            }
        }
    }

    private fun defaultBounds(): RectangularBounds? = locationSource.boundingBox().toRectangularBounds()

    /**
     * Returns null when there is no box or when the converter cannot produce lat/lng bounds, so
     * callers can fall back to other bounds.
     */
    fun BoundingBox?.toRectangularBounds(): RectangularBounds? {
        if (this == null) return null
        val latLngBounds = BoundsConverter.toLatLngBounds(this)
        return if (latLngBounds != null) {
            RectangularBounds.newInstance(latLngBounds)
        } else {
            null
        }
    }

    /**
     * Single-use lookup. The strict flag selects the flag-driven delay, and the cacheOnly flag
     * makes execute emit a SKIPPED failure without any network call.
     */
    inner class GooglePlaceLookupTask(
        private val params: LookupParams,
        private val strict: Boolean,
        private val cacheOnly: Boolean,
    ) : LookupTask, Cancellable {
        private val query = params.query
        private val logger = ApiLogger(GeocodeProvider.default(), params).apply {
            this.strict = this@GooglePlaceLookupTask.cacheOnly
            this.preferred = this@GooglePlaceLookupTask.strict
        }

        /**
         * Set exactly once by execute. A second execute throws instead of replacing it.
         */
        private var observer: SingleEmitter<LookupResult>? = null
        /**
         * Set by cancel; stops a delayed request from being sent.
         */
        private var disposed = false
        /**
         * Guards against sending twice. It also decides whether cancel still has to emit a result
         * itself.
         */
        private var queryStarted = false
        /**
         * Second half of the pair from acquireToken, kept so the response's predictions can be
         * recorded against the query.
         */
        private var sessionToken: LiveAutocompleteSessionToken? = null

        /**
         * Place types are uppercased before mapping to PlaceTypes, and a missing distance stays
         * null.
         */
        private fun toResult(it: AutocompletePrediction): AddressInfo =
            AddressInfo(
                primary = it.getPrimaryText(characterStyle),
                secondary = it.getSecondaryText(characterStyle),
                description = it.getFullText(characterStyle),
                source = GeocodeProvider.default(),
                id = it.placeId,
                type = PlaceTypes.fromNames(it.types.map { x -> x.uppercase() }),
                distance = it.distanceMeters?.toInt()?.let { meters -> Distance.fromMeters(meters) },
            )

        /**
         * A strict task waits the flag's autocompleteTimeout and any other task waits 280 ms. A
         * newer task started during that wait cancels this one, so debounced keystrokes send no
         * request.
         */
        private fun executeLookup() {
            val delay = if (strict) {
                featureFlags.timing().autocompleteTimeout
            } else {
                timeoutMillis
            }

            delayFromNow(
                scheduler = computationScheduler,
                delayMillis = delay,
            ) {
                // Marks in the log that this request went through the longer strict wait.
                if (strict) {
                    logger.delayed = true
                }
                sendAutocompleteRequest()
            }
        }

        /**
         * Uses the location source's current box; it only biases results and never restricts them.
         */
        private fun currentRestrictionBounds() =
            RectangularBounds.newInstance(BoundsConverter.toLatLngBounds(locationSource.currentBox()))

        /**
         * Logs the error, then fails the observer; errors reach handlePlaceLookupError through
         * execute's chain.
         */
        private fun onFailure(it: Exception) {
            logger.onError(Axe.errorPayload(it))
            currentObserver()?.safeOnError(it)
        }

        private fun onAutocompletePredictionResponse(response: FindAutocompletePredictionsResponse) {
            logger.onResults(response.autocompletePredictions.size)
            // Nearest first, and predictions without a distance sort last as Int.MAX_VALUE. For
            // example, distances 500, none and 120 give the order 120, 500, none.
            val predictions =
                response.autocompletePredictions.map { prediction ->
                    toResult(prediction)
                }.sortedBy { it.distance?.meters ?: Int.MAX_VALUE }

            // An empty response leaves the previously stored id untouched.
            predictions.firstOrNull()?.also { currentQuery = it.id }
            sessionToken?.recordPredictions(query, predictions)
            val r = LookupResult(
                params = params,
                results = predictions,
            )
            currentObserver()?.safeOnSuccess(waypointMapper.map(r))
        }

        private fun currentObserver(): SingleEmitter<LookupResult>? = observer

        /**
         * Runs after the delay on the computation scheduler. It exits early if the task was
         * cancelled meanwhile or has already sent its request.
         */
        private fun sendAutocompleteRequest() {
            if (disposed) return
            if (queryStarted) return
            queryStarted = true
            logger.onRequestSent(nowProvider())

            // The first element of the pair goes into the request and the second is kept for
            // recording predictions.
            val session = sessionTokenManager.acquireToken(query)
            sessionToken = session.second

            val countries = params.countries(
                locationSource.countrySettings(),
            ).map { it.code }

            // Explicit params bounds win, and the location source's bounding box is the fallback.
            // Either can yield null.
            val bounds = params.bounds.toRectangularBounds() ?: defaultBounds()

            val builder = FindAutocompletePredictionsRequest.builder()
                .setCountries(countries)
                .setSessionToken(session.first)
                .setQuery(query)

            // An origin makes the API fill in distanceMeters, which the sort relies on. Without a
            // last location, every prediction sorts as unknown distance.
            val locationProviderLocation = locationProvider.lastLocation()
            locationProviderLocation?.also {
                builder.setOrigin(GeoLocationMapper.toLatLng(it))
            }

            // A hard restriction applies only when the params ask for one and bounds exist.
            // Otherwise results are merely biased toward the current box.
            if (params.restrictToBounds && bounds != null) {
                builder.setLocationRestriction(bounds)
            } else {
                builder.setLocationBias(currentRestrictionBounds())
            }
            val request = builder.build()

            // Registers the task with the cache before the network call, so the cache knows this
            // query was requested.
            cache.track(this@GooglePlaceLookupTask)
            placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(::onAutocompletePredictionResponse)
                .addOnFailureListener(::onFailure)
        }

        fun cancelLookup() {
            logger.onCancelled()
            cancel()
        }

        fun lookupParams(): LookupParams = params

        fun lookupLogger(): ApiLogger = logger

        override val requestParams: LookupParams get() = lookupParams()

        override fun getLogger(): ApiLogger = lookupLogger()

        /**
         * Once the request has started, cancel emits nothing, leaving the observer to the response
         * or to the timeout. Before that, the observer gets a SKIPPED failure so the stream still
         * completes.
         */
        override fun cancel() {
            disposed = true
            logger.onDisposed()
            if (!queryStarted) {
                currentObserver()?.onSuccess(LookupResult.failed(params, LocationQueryError.SKIPPED))
            }
        }

        override fun execute(): LookupResultStream {
            if (observer != null) {
                throw IllegalStateException("AutocompleteLookupTask may only be executed once")
            }
            val timeoutResult = singleOf(LookupResult.failed(params, LocationQueryError.TIMEOUT))
            // The whole lookup is capped at the flag's autocompleteTimeout plus 800 ms. With a
            // 1000 ms flag, the result becomes a TIMEOUT failure after 1800 ms. Errors pass
            // through handlePlaceLookupError before they reach subscribers.
            return single<LookupResult> { emitter ->
                if (observer != null) {
                    throw IllegalStateException("AutocompleteLookupTask may only be executed once")
                }

                // Stored before anything that can emit, because cancel and the response handlers
                // read the observer.
                observer = emitter
                logger.onStarted()

                // Makes this task the pending one and cancels its predecessor. An older delayed
                // task therefore never sends its request.
                cancelPending(this@GooglePlaceLookupTask)
                // A cache-only task cancels itself at once, which emits SKIPPED because no request
                // has started.
                if (cacheOnly) {
                    cancelLookup()
                } else {
                    executeLookup()
                }
            }.timeout(
                featureFlags.timing().autocompleteTimeout + TIMEOUT_BUFFER_MILLIS,
                schedulers.timeoutScheduler,
                timeoutResult,
            ).subscribeOn(schedulers.lookupScheduler)
                .doOnBeforeError(this@GooglePlaceFinder::handlePlaceLookupError)
                .asResultStream()
        }
    }

    // Cancels the previously pending task, if any
    fun cancelPending(task: GooglePlaceLookupTask) {
        // The atomic swap ensures that each replaced task is cancelled exactly once, even when
        // tasks start on different threads.
        val prev = pendingTask.getAndSet(task)
        prev?.cancelLookup()
    }

    /**
     * Every lookup error is tracked, with a null status code when the error is not an
     * ApiException. Only status 7 goes on to the API client.
     */
    private fun handlePlaceLookupError(e: Throwable) {
        Analytics.track(
            "AutocompleteError_Google",
            AnalyticsEvent.create(
                "error" to Axe.errorPayload(e),
                "errorStatusCode" to (e as? ApiException)?.statusCode,
            ),
        )

        if (e is ApiException) {
            // status code 7 is CommonStatusCodes.NETWORK_ERROR
            when (e.statusCode) {
                7 -> {
                    apiClient.handleError(ApiError.placesUnavailable)
                }
            }
        }
    }

    /**
     * An unknown cache status gives a normal, short-delay task. Any known status makes the task
     * strict, and a status of yes also makes it cache-only.
     */
    override fun createTask(params: LookupParams): GooglePlaceLookupTask {
        val cacheStatus = cache.lookupStatus(params.query)
        val shouldBeStrictLookup = cacheStatus != AutocompleteCache.unknown
        val preferFreshResults = cacheStatus == AutocompleteCache.yes
        return GooglePlaceLookupTask(params, shouldBeStrictLookup, preferFreshResults)
    }

    companion object {
        /**
         * Added to autocompleteTimeout, so the overall timeout always exceeds the strict
         * pre-request delay.
         */
        private const val TIMEOUT_BUFFER_MILLIS = 800L
        private const val OLD_TIMEOUT_MILLIS = 280L
    }
}
