/*
 * Runs a single place lookup against the AWS geocoder and reports the outcome as a LookupResult
 * through a Reaktive single. execute builds the request and passes it to an ApiCallResultHandler,
 * whose four callbacks route to the handle methods below. Each handler delivers a result only
 * while the task is uncancelled, still in state 0 and has an observer; it then sets state to 1 and
 * clears the observer. A success is parsed, cached, sorted by distance, filtered to the bounding
 * box and turned into PlaceInfo entries. If no result arrives within 1000 ms a TIMEOUT failure is
 * emitted, and cancel emits SKIPPED while an observer is set.
 */
package com.garnofen.drive.mpp.location.geocode.aws.lookup

import com.badoo.reaktive.single.SingleEmitter
import com.badoo.reaktive.single.doOnBeforeError
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.subscribeOn
import com.badoo.reaktive.single.timeout
import com.garnofen.drive.mpp.api.call.ApiCallResultHandler
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.geocode.aws.api.AwsGeocodeResponse
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.location.query.LocationQueryError
import app.core.AddressInfo
import app.core.ApiClient
import app.core.ApiError
import app.core.ApiLogger
import app.core.ApiRequest
import app.core.ApiRequestBuilder
import app.core.BoundsCalculator
import app.core.Cancellable
import app.core.CountryConfig
import app.core.DistanceFormatter
import app.core.IdGenerator
import app.core.LatLng2
import app.core.LocaleResolver
import app.core.LookupParams
import app.core.LookupResult
import app.core.LookupTask
import app.core.PlaceInfo
import app.core.RequestFactory
import app.core.ResponseCache
import app.core.ResponseMapper
import app.core.ResponseParser
import app.core.SchedulerProvider
import app.core.TaskSingle
import app.core.TaskSingles
import app.core.Timestamp
import app.core.WaypointMapper

/**
 * The box argument is only a fallback; a bounding box carried by the request itself takes
 * precedence.
 */
class AwsPlaceLookupTask(private val sourceProvider: () -> Timestamp, private val scheduler: SchedulerProvider, private val request: LookupParams, private val responseMapper: ResponseMapper<AwsGeocodeResponse>, private val handlerFactory: RequestFactory, private val executor: ApiClient, private val cache: ResponseCache, private val countryConfig: CountryConfig, box: BoundingBox?, private val referencePoint: LatLng2?, private val waypointMapper: WaypointMapper) : LookupTask, Cancellable {
    @Volatile
    private var state = 0
    override val requestParams: LookupParams = this.request
    private val lookupKey: String = this.request.query()
    private val boundingBox: BoundingBox? = this.request.boundingBox() ?: box
    private val responseParser: ResponseParser = ResponseParser(countryConfig.country().isoCode())
    private var cancelled = false
    private var finished = false
    /**
     * Logging of request and response bodies is switched off; only events such as start, time,
     * counts and errors are logged.
     */
    private val logger = ApiLogger(GeocodeProvider.AWS, this.requestParams).apply {
        setLogRequestEnabled(false)
        setLogResponseEnabled(false)
    }
    /**
     * The emitter of the running execution. It is null before execute subscribes and after a
     * result or cancellation, and it doubles as the run-once guard.
     */
    private var observer: SingleEmitter<LookupResult>? = null

    override fun getLogger(): ApiLogger {
        return logger
    }

    private val buildRequest: ApiRequest
        get() {
            val builder = ApiRequestBuilder(lookupKey, 30)
            // A reference point wins over the box, so the box is sent only when there is no
            // reference point and the request asks to restrict to bounds.
            if (referencePoint != null) {
                builder.setReferencePoint(referencePoint)
            } else if (this.requestParams.restrictToBounds()) {
                boundingBox?.let {
                    builder.setBoundingBox(it)
                }
            }
            (LocaleResolver.countryConfigFor(this.requestParams) ?: countryConfig)?.let {
                builder.setCountry(it)
            }
            return builder.build()
        }

    private fun toPlaces(list: List<Waypoint>): List<PlaceInfo> {
        return list.map {
            var distance: Distance? = null
            if (referencePoint != null) {
                distance = DistanceFormatter.fromMeters(BoundsCalculator.distance(referencePoint, it.location))
            }
            var title = it.shortAddress
            val address = it.address?.locality
            var country = it.address?.countryCode
            // Places without a country code are treated as being in the configured country.
            if (country == null) {
                country = countryConfig.country().isoCode()
            }
            var str = ""
            // With shortAddress "12 High St" and locality "Leeds", a GB place gets "Leeds, 12 High
            // St" and any other country gets "12 High St, Leeds". The title is left alone when it
            // equals the locality, and it becomes the locality or "" when shortAddress is missing.
            title = if (title != null) {
                if (address == null || title == address) title else if (country == "GB") {
                    "$address, $title"
                } else {
                    "$title, $address"
                }
            } else {
                address ?: ""
            }
            // Each place gets a fresh id. Its distance is null unless there is a reference point.
            waypointMapper.map(AddressInfo(it.displayAddress
                    ?: str, title, it.address?.fullAddress ?: str, GeocodeProvider.AWS, it.geocoderExternalId, IdGenerator.newId(), distance))
        }
    }

    override fun execute(): TaskSingle<LookupResult> {
        // Rejects a second call to execute once a subscription has already set the observer.
        if (observer != null) {
            throw IllegalStateException("AutocompleteLookupTask may only be executed once")
        }
        // Emitted instead when no response arrives before the timeout
        val timeoutSingle = singleOf(LookupResult.failure(requestParams, LocationQueryError.TIMEOUT))
        return TaskSingles.wrap(single<LookupResult> { emitter ->
            if (observer != null) {
                throw IllegalStateException("AutocompleteLookupTask may only be executed once")
            }
            observer = emitter
            logger.logRequestStarted()
            val resultHandler = createApiRequestHandler()
            val builtRequest = buildRequest
            // The time is taken from the injected source, so the clock can be replaced.
            logger.logRequestTime(sourceProvider.invoke())
            resultHandler.handle(handlerFactory.create(responseMapper.apiConfig(), builtRequest))
        }
                .timeout(1000.toLong(), scheduler.timeoutScheduler(), timeoutSingle)
                .subscribeOn(scheduler.subscribeScheduler())
                .doOnBeforeError(::handleUnexpectedError))
    }

    /**
     * Runs before an upstream error reaches the subscriber and emits a TRY_AGAIN failure if no
     * result has been delivered yet.
     */
    fun handleUnexpectedError(error: Throwable) {
        logger.logError("UnexpectedError")
        if (!cancelled && state == 0 && observer != null) {
            state = 1
            val res = LookupResult.failure(requestParams, LocationQueryError.TRY_AGAIN)
            observer?.onSuccess(res)
            observer = null
        }
    }

    fun handleServiceError(error: ApiError) {
        // A missing raw body is logged as an empty string.
        logger.logError(error.rawErrorBody ?: "")
        if (!cancelled && state == 0 && observer != null) {
            state = 1
            val res = LookupResult.failure(requestParams, LocationQueryError.SERVICE_ERROR)
            observer?.onSuccess(res)
            observer = null
        }
    }

    fun createApiRequestHandler(): ApiCallResultHandler<AwsGeocodeResponse> {
        return ApiCallResultHandler("AwsPLT", executor, onServiceError = { error: ApiError -> handleServiceError(error) }, onNetworkError = { handleNetworkError() }, onApiError = { error: ApiError -> handleApiError(error) }, onSuccess = { res: AwsGeocodeResponse -> handleResponse(res) })
    }

    /**
     * API errors map to the same SERVICE_ERROR result as service errors, but only the error type
     * code is logged.
     */
    fun handleApiError(error: ApiError) {
        logger.logError("ApiError: ${error.errorType.code}")
        if (!cancelled && state == 0 && observer != null) {
            state = 1
            val res = LookupResult.failure(requestParams, LocationQueryError.SERVICE_ERROR)
            observer?.onSuccess(res)
            observer = null
        }
    }

    private fun handleNetworkError() {
        logger.logError("NetworkError")
        if (!cancelled && state == 0 && observer != null) {
            state = 1
            val res = LookupResult.failure(requestParams, LocationQueryError.OFFLINE)
            observer?.onSuccess(res)
            observer = null
        }
    }

    fun handleResponse(response: AwsGeocodeResponse) {
        // The count is logged before the guard, so responses that arrive after cancellation or
        // after another result are still counted.
        logger.logResultCount(response.results.size)
        if (!cancelled && state == 0 && observer != null) {
            state = 1
            val parsed = responseParser.parse(response)
            // The cache receives every parsed place, including those the box filter removes next.
            cache.store(parsed)
            val filtered = filterWithinBounds(parsed)
            val res = LookupResult.success(requestParams, toPlaces(filtered))
            observer?.onSuccess(res)
            observer = null
        }
    }

    private fun filterWithinBounds(places: List<Waypoint>): List<Waypoint> {
        var sorted: List<Waypoint> = places
        // Places are sorted from the reference point, or else from the box centre. With neither,
        // the response order is kept.
        val anchor = referencePoint ?: boundingBox?.let { BoundsCalculator.center(it) }
        anchor?.let { ap ->
            sorted = sorted.sortedWith(ByDistanceComparator(ap))
        }
        // Places outside the box are dropped even when a reference point drove the sort.
        boundingBox?.let { bb ->
            sorted = sorted.filter {
                BoundsCalculator.contains(it.location, bb)
            }
        }
        return sorted
    }

    override fun cancel() {
        // Setting this first makes any later callback skip emitting.
        cancelled = true
        logger.logCancelled()
        if (!finished && observer != null) {
            observer?.onSuccess(LookupResult.failure(requestParams, LocationQueryError.SKIPPED))
        }
        // The observer is cleared even when nothing was emitted.
        observer = null
    }

    /**
     * Orders places by ascending distance from the given point, nearest first.
     */
    private class ByDistanceComparator constructor(private val referencePoint: LatLng2) : Comparator<Waypoint> {
        override fun compare(o1: Waypoint, o2: Waypoint): Int {
            return compareValues(BoundsCalculator.distance(referencePoint, o1.location), BoundsCalculator.distance(referencePoint, o2.location))
        }
    }

}
