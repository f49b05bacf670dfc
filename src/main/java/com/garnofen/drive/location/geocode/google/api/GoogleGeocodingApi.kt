/*
 * Declares a Retrofit GET to the Geocoding JSON endpoint, returning an unexecuted Call; optional
 * parameters left null are omitted from the query.
 */
package com.garnofen.drive.location.geocode.google.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GoogleGeocodingApi {
    /**
     * An absolute URL here overrides any Retrofit base URL.
     */
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    fun geocode(
        @Query("key") apiKey: String,
        @Query("address") address: String? = null,
        @Query("place_id") placeId: String? = null,
        @Query("bounds") bounds: String? = null,
        @Query("region") region: String? = null,
        @Query("components") components: String? = null,
    ): Call<GeocodingResponse>
}
