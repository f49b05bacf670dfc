/*
 * Runs a place-name geocode as a `Single` that never fails. It turns the two corner points into a
 * `BoundingBox` and starts one `AwsGeocoderLookupExecutor` for each subscription. The executor
 * gets its country config and optional search location from the injected context provider. A
 * successful outcome is cut down to the caller's result count, and any failure outcome becomes an
 * empty result.
 */
package com.garnofen.drive.mpp.location.geocode.aws.lookup

import app.core.ApiClient
import app.core.CountryConfig
import app.core.CountryProvider
import app.core.GeocodeResult
import app.core.LatLng2
import app.core.RequestFactory
import app.core.ResponseCache
import app.core.ResponseMapper
import app.core.SchedulerProvider
import app.core.SearchContextProvider
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.subscribe
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.toGeoPoint

class AwsGeocoder internal constructor(
  private val transport: SchedulerProvider,
  private val endpoint: ResponseMapper,
  private val requestBuilder: RequestFactory,
  private val schedulerProvider: SearchContextProvider,
  private val apiClient: ApiClient,
  private val cache: ResponseCache
) : CountryProvider {

  override fun geocodeFromLocationName(
    address: String,
    maxResults: Int,
    locationTopLeft: LatLng2,
    locationBottomRight: LatLng2,
    config: CountryConfig
  ): Single<GeocodeResult> {
    val bounds = BoundingBox(
      locationTopLeft.toGeoPoint(),
      locationBottomRight.toGeoPoint()
    )
    // A new executor is built inside the `single` block, so each subscriber runs its own lookup
    // and needs its own executor, because an executor can run only once.
    return single<GeocodeResult> { emitter ->
      val tsk = AwsGeocoderLookupExecutor(
        transport = transport,
        query = address,
        endpoint = endpoint,
        requestBuilder = requestBuilder,
        apiClient = apiClient,
        cache = cache,
        schedulerProvider = schedulerProvider.countryConfig(),
        searchBounds = bounds,
        searchLocation = schedulerProvider.location()
      )
      // Failures such as OFFLINE or TIMEOUT reach the caller as an empty list, not an error.
      // `take(maxResults)` trims the nearest-first list, so with 12 matches and `maxResults` 5 the
      // five closest are kept.
      tsk.execute()
        .subscribe { resp ->
          if (resp.isSuccess()) emitter.onSuccess(GeocodeResult(resp.get().waypoints.take(maxResults)))
          else emitter.onSuccess(GeocodeResult(emptyList<Waypoint>()))
        }
    }
  }
}
