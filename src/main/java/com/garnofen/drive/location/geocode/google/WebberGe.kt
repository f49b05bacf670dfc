/*
 * Wraps asynchronous Retrofit geocoding calls in reactive Singles that run on the io scheduler.
 * There are two entry points: a search by location name, biased to a viewport and an optional
 * region, and a lookup by place id. Both enqueue the HTTP call with a ResponseCallback. That
 * callback turns the response status and results into waypoints and finishes the emitter with
 * either a GeocodeResult or an error. The name search also trims the result list to maxResults.
 */
package com.garnofen.drive.location.geocode.google

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.SingleEmitter
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.single
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.location.geocode.google.api.GeocodingResponse
import com.garnofen.drive.location.geocode.google.api.GoogleGeocodingApi
import com.garnofen.drive.location.geocode.google.api.GoogleGeocodingResultJson
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.scaffold.rx.safeOnError
import com.garnofen.drive.mpp.scaffold.rx.safeOnSuccess
import com.garnofen.drive.mpp.util.log.Axe
import app.core.Analytics
import app.core.AppContext as CountryConfig
import app.core.CountryProvider
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import app.core.EventTracker
import app.core.GeocodeResult
import app.core.LatLng2
import app.core.LocationNameGeocoder
import app.core.SchedulerProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WebberGe(
    private val schedulers: SchedulerProvider,
    private val api: GoogleGeocodingApi,
    private val apiKey: String
) : CountryProvider, LocationNameGeocoder {

    override fun geocodeFromLocationName(
        locationName: String,
        maxResults: Int,
        northeast: LatLng2,
        southwest: LatLng2,
        countryConfig: CountryConfig?
    ): CommonSingle<GeocodeResult> {
        // The region is null when countryConfig or its country is null. The map step trims only
        // after parsing. For example, 5 API results with one lacking a country code become 4
        // waypoints, and maxResults 3 then keeps the first 3.
        return CommonSingle(
            single<GeocodeResult> { emitter ->
                api.geocode(
                    apiKey = apiKey,
                    address = locationName,
                    bounds = formatViewport(northeast, southwest),
                    region = countryConfig?.country?.alpha2
                ).enqueue(
                    ResponseCallback(
                        placeId = null,
                        locationName = locationName,
                        emitter = emitter
                    )
                )
            }.map { GeocodeResult(it.waypoints.take(maxResults)) }.subscribeOn(schedulers.io())
        )
    }

    /**
     * Unlike the name search, this result is not trimmed and is returned as a plain Single.
     */
    override fun geocodeByPlaceId(placeId: String): Single<GeocodeResult> {
        return single<GeocodeResult> { emitter ->
            api.geocode(
                apiKey = apiKey,
                placeId = placeId
            ).enqueue(
                ResponseCallback(
                    placeId = placeId,
                    locationName = null,
                    emitter = emitter
                )
            )
        }.subscribeOn(schedulers.io())
    }

    // Bounds formatted as "southwest|northeast"
    private fun formatViewport(northeast: LatLng2, southwest: LatLng2) = "${southwest.latitude},${southwest.longitude}" +
        "|${northeast.latitude},${northeast.longitude}"

    /**
     * Bridges one Retrofit callback to one Single emitter, so each response finishes the emitter
     * through exactly one success or error path.
     */
    private class ResponseCallback(
        private val placeId: String?,
        private val locationName: String?,
        private val emitter: SingleEmitter<GeocodeResult>
    ) : Callback<GeocodingResponse> {

        override fun onResponse(call: Call<GeocodingResponse>, response: Response<GeocodingResponse>) {
            // Only 2xx responses are parsed. Any other HTTP code becomes the same generic
            // RuntimeException used for bad API statuses.
            if (response.isSuccessful) {
                handleResponse(response.body()!!)
            } else {
                notifyFailure()
            }
        }

        private fun handleResponse(geocodingResponse: GeocodingResponse) {
            // ZERO_RESULTS counts as success with an empty list rather than an error. Any status
            // other than OK is logged and turned into a failure.
            when (geocodingResponse.status) {
                "OK" -> {
                    val waypoints = parseWaypoints(geocodingResponse.results)
                    notifySuccess(waypoints)
                }
                "ZERO_RESULTS" -> {
                    val waypoints = GeocodeResult(emptyList())
                    notifySuccess(waypoints)
                }
                else -> {
                    Axe.logger.d("GoWeApiGe_error; status=" + geocodingResponse.status + "; ")
                    notifyFailure()
                }
            }
        }

        /**
         * The when picks the first matching type for each component, so a component tagged both
         * COUNTRY and LOCALITY sets only countryCode. A later component of the same type
         * overwrites an earlier one.
         */
        private fun parseWaypoints(results: List<GoogleGeocodingResultJson>): GeocodeResult {
            return results.map { result ->
                var countryCode: String? = null
                var locality: String? = null
                var postalCode: String? = null
                result.addressComponents.forEach {
                    val types = it.types
                    if (types != null) {
                        when {
                            types.contains(AddressComponentType.COUNTRY) -> {
                                countryCode = it.shortName
                            }
                            types.contains(AddressComponentType.LOCALITY) -> {
                                locality = it.shortName
                            }
                            types.contains(AddressComponentType.POSTAL_CODE) -> {
                                postalCode = it.shortName
                            }
                        }
                    }
                }
                // Copying the captured var into a val lets the null check below smart-cast it to
                // String.
                val countryCode2 = countryCode
                // For example, "10 High St, Town, UK" gives line1 "10 High St", line2 "Town" and
                // line3 "UK". Fewer entries leave the remaining lines null, and entries after the
                // third are dropped.
                val addressEntries = result.formattedAddress.split(",").map { it.trim() }
                // A result with no country component is reported to analytics and skipped; it
                // produces no waypoint.
                if (countryCode2 == null) {
                    EventTracker.INSTANCE.logAuto(
                        "GoogWebApiGeo_countryCode_null", Analytics.fromPairs(
                            "formattedAddress" to result.formattedAddress,
                            "placeId" to result.placeId
                        )
                    )
                    null
                } else {
                    with(result) {
                        // Each waypoint gets a fresh local id, and the geocoder's place id is kept
                        // as the external id. The location is read with a non-null assertion.
                        Waypoint(
                            id = EntityId.createLocal(),
                            location = geometry.location!!.run { GeoPoint.fromLatLng(latitude, longitude) },
                            address = Address(
                                countryCode = countryCode2,
                                line1 = addressEntries.getOrNull(0),
                                line2 = addressEntries.getOrNull(1),
                                line3 = addressEntries.getOrNull(2),
                                city = locality,
                                postcode = postalCode
                            ),
                            geocodeSource = GeocodeProvider.googleGeocoder(),
                            geocoderExternalId = placeId
                        )
                    }
                }
            }.let {
                // Skipped results are removed here, so the list can be shorter than the API's
                // results.
                GeocodeResult(it.filterNotNull())
            }
        }

        private fun notifySuccess(result: GeocodeResult) {
            emitter.safeOnSuccess(result)
        }

        private fun notifyFailure() {
            emitter.safeOnError(RuntimeException("Geocoding error"))
        }

        /**
         * Transport failures pass the original throwable through, unlike the generic exception
         * used for HTTP and status errors.
         */
        override fun onFailure(call: Call<GeocodingResponse>, throwable: Throwable) {
            emitter.safeOnError(throwable)
        }
    }
}
