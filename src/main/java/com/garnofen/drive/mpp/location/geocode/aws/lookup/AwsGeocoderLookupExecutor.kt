/*
 * Performs one geocode request and reports it as a `ParseOutcome`. `execute` stores the emitter,
 * builds the request and hands it to an `ApiCallResultHandler`. That handler calls one of the
 * `on*` methods below. Each of those methods first checks `cancelled`, `state` and `emitter`, so
 * only the first outcome is emitted. After that the emitter is cleared. A successful response is
 * cached, sorted by distance and clipped to the search bounds. The lookup falls back to TIMEOUT
 * after 1000 ms, and `cancel` can end it early with SKIPPED.
 */
package com.garnofen.drive.mpp.location.geocode.aws.lookup

import com.badoo.reaktive.single.Single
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
import com.garnofen.drive.mpp.location.query.LocationQueryError
import app.core.ApiClient
import app.core.ApiError
import app.core.ApiRequest2
import app.core.ApiRequestBuilder
import app.core.BoundsCalculator
import app.core.Cancellable
import app.core.CountryConfig
import app.core.GeocodeResult
import app.core.LatLng2
import app.core.ParseOutcome
import app.core.RequestFactory
import app.core.ResponseCache
import app.core.ResponseMapper
import app.core.ResponseParser
import app.core.SchedulerProvider

class AwsGeocoderLookupExecutor(
  private val transport: SchedulerProvider,
  private val query: String,
  private val endpoint: ResponseMapper,
  private val requestBuilder: RequestFactory,
  private val apiClient: ApiClient,
  private val cache: ResponseCache,
  private val schedulerProvider: CountryConfig,
  private val searchBounds: BoundingBox?,
  private val searchLocation: LatLng2?
) : Cancellable {

  companion object {
    /**
     * This is the cap sent to the service. `AwsGeocoder` later trims the list to its own
     * `maxResults`.
     */
    private const val MAX_RESPONSES = 30
  }

  // Becomes 1 once a result has been delivered to the emitter
  @Volatile
  private var state = 0

  /**
   * This is set when `execute`'s `Single` is subscribed and set back to null after the first
   * delivery. A non-null value means a lookup is still waiting for an outcome.
   */
  private var emitter: SingleEmitter<ParseOutcome<GeocodeResult>>? = null
  private var notified = false
  private var cancelled = false
  private val responseMapper = ResponseParser(schedulerProvider.settings().countryCode())

  /**
   * Bad responses and serialization errors both map to SERVICE_ERROR, and network errors map to
   * OFFLINE. A success body is cast to `AwsGeocodeResponse`.
   */
  private fun createApiRequestHandler(): ApiCallResultHandler {
    return ApiCallResultHandler(
      requestTag = "AwsGLE",
      dispatcher = apiClient,
      onBadResponse = ::onServiceError,
      onNetworkError = { onOffline() },
      onSuccess = { onResponse(it as AwsGeocodeResponse) },
      onSerializationError = ::onRequestFailed
    )
  }

  private fun buildRequest(): ApiRequest2 {
    val builder = ApiRequestBuilder(query, MAX_RESPONSES)
    // When both are present, the location wins and the bounds are not sent. In that case the
    // bounds are only used later, by `filterWaypoints`.
    when {
      searchLocation != null -> builder.withLocation(searchLocation)
      searchBounds != null -> builder.withBounds(searchBounds)
    }
    builder.withConfig(schedulerProvider)
    return builder.build()
  }

  fun execute(): Single<ParseOutcome<GeocodeResult>> {
    // This outer check fails at call time. The check inside the block catches a second
    // subscription of the returned `Single`.
    check(emitter == null) { "AutocompleteLookupTask may only be executed once" }
    val timeoutFallback = singleOf<ParseOutcome<GeocodeResult>>(ParseOutcome.failure(LocationQueryError.TIMEOUT))
    // If no callback delivers within 1000 ms, the fallback emits a TIMEOUT failure instead of an
    // error. `handleUnexpectedError` runs before any error moves downstream.
    return single<ParseOutcome<GeocodeResult>> { newEmitter ->
      check(emitter == null) { "AutocompleteLookupTask may only be executed once" }
      emitter = newEmitter
      val responseHandler = createApiRequestHandler()
      val request = buildRequest()
      responseHandler.subscribe(requestBuilder.create(endpoint.connection(), request))
    }
      .timeout(1000L, transport.timeoutScheduler(), timeoutFallback)
      .subscribeOn(transport.subscribeScheduler())
      .doOnBeforeError(::handleUnexpectedError)
  }

  private fun filterWaypoints(waypoints: List<Waypoint>): List<Waypoint> {
    // The distance reference is the search location, or else the centre of the bounds. When
    // neither is given, the list is returned unsorted and unfiltered.
    val comparisonLocation = searchLocation ?: searchBounds?.let { BoundsCalculator.center(searchBounds) }
    var filteredWaypoints = waypoints
    if (comparisonLocation != null) {
      // Sorting happens before filtering, so the waypoints that remain stay nearest-first.
      filteredWaypoints = filteredWaypoints
        .sortedWith(DistanceComparator(comparisonLocation))
    }
    if (searchBounds != null) {
      filteredWaypoints = filteredWaypoints
        .filterTo(mutableListOf()) { BoundsCalculator.contains(it.location, searchBounds) }
    }
    return filteredWaypoints
  }

  private class DistanceComparator(private val location: LatLng2) : Comparator<Waypoint> {
    /**
     * Waypoints are ordered by distance to the reference. `sortedWith` is stable, so equal
     * distances keep the service's order.
     */
    override fun compare(a: Waypoint, b: Waypoint): Int {
      val distA = BoundsCalculator.distance(location, a.location)
      val distB = BoundsCalculator.distance(location, b.location)
      return compareValues(distA, distB)
    }
  }

  private fun onResponse(response: AwsGeocodeResponse) {
    // The `@Volatile` `state` flag, together with the null check, lets only the first of the
    // competing callbacks deliver.
    if (!cancelled && state == 0 && emitter != null) {
      state = 1
      val waypoints = responseMapper.toWaypoints(response)
      // The cache receives every parsed waypoint, including those that the bounds filter drops
      // next.
      cache.store(waypoints)
      val filteredWaypoints = filterWaypoints(waypoints)
      emitter?.onSuccess(ParseOutcome.success(GeocodeResult(filteredWaypoints)))
      emitter = null
    }
  }

  private fun onOffline() {
    if (!cancelled && state == 0 && emitter != null) {
      state = 1
      emitter?.onSuccess(ParseOutcome.failure(LocationQueryError.OFFLINE))
      emitter = null
    }
  }

  private fun onServiceError(re: ApiError) {
    if (!cancelled && state == 0 && emitter != null) {
      state = 1
      emitter?.onSuccess(ParseOutcome.failure(LocationQueryError.SERVICE_ERROR))
      emitter = null
    }
  }

  private fun handleUnexpectedError(error: Throwable) {
    if (!cancelled && state == 0 && emitter != null) {
      state = 1
      emitter?.onSuccess(ParseOutcome.failure(LocationQueryError.TRY_AGAIN))
      emitter = null
    }
  }

  private fun onRequestFailed(re: ApiError) {
    if (!cancelled && state == 0 && emitter != null) {
      state = 1
      emitter?.onSuccess(ParseOutcome.failure(LocationQueryError.SERVICE_ERROR))
      emitter = null
    }
  }

  /**
   * After `cancelled` is set, all later callbacks do nothing. A lookup that is still waiting
   * receives SKIPPED.
   */
  override fun cancel() {
    cancelled = true
    if (!notified && emitter != null) emitter?.onSuccess(ParseOutcome.failure(LocationQueryError.SKIPPED))
    emitter = null
  }

}

// Lookups time out on the computation scheduler and subscribe on the I/O one.
private fun SchedulerProvider.timeoutScheduler() = computation()
private fun SchedulerProvider.subscribeScheduler() = io()
