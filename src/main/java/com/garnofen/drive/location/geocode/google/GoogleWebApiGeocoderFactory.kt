/*
 * Builds a geocoder backed by a Retrofit client for the geocoding web API. Gson, OkHttpClient and
 * Retrofit are each created once, on first access, and Retrofit pulls in the other two when it is
 * built. Because of that, baseUrl and loggingInterceptor must be set before the first call to
 * createGeocodingApi or createGeocoder; changes made afterwards are not seen by the shared
 * instances.
 */
package com.garnofen.drive.location.geocode.google

import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.garnofen.drive.location.geocode.google.api.GoogleGeocodingApi
import com.garnofen.drive.location.geocode.google.api.LatLngAdapter
import app.core.SchedulerProvider
import app.core.GsonConfigBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GoogleWebApiGeocoderFactory(
    private val schedulers: SchedulerProvider,
    private val apiKey: String
) {
    /**
     * Read only once, when okHttpClient is first built; when it is null the client has no logging
     * interceptor.
     */
    var loggingInterceptor: HttpLoggingInterceptor? = null

    // Default base URL, read when the lazy Retrofit instance is created
    var baseUrl = "https://maps.googleapis.com/"

    val gson: Gson by lazy {
        createGson()
    }

    val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        loggingInterceptor?.let {
            builder.addInterceptor(it)
        }
        builder.build()
    }

    val retrofit: Retrofit by lazy {
        createRetrofit()
    }

    /**
     * Every call goes through the same lazily built Retrofit instance.
     */
    fun createGeocodingApi(): GoogleGeocodingApi {
        return retrofit.create(GoogleGeocodingApi::class.java)
    }

    fun createGeocoder(): WebberGe {
        return WebberGe(schedulers, createGeocodingApi(), apiKey)
    }

    // Unrecognized enum values are mapped to UNKNOWN
    fun createGson(): Gson = GsonConfigBuilder()
        .registerTypeAdapter(LatLng::class.java, LatLngAdapter())
        .registerTypeAdapter(AddressComponentType::class.java, SafeEnumAdapter(AddressComponentType.UNKNOWN))
        .registerTypeAdapter(AddressType::class.java, SafeEnumAdapter(AddressType.UNKNOWN))
        .registerTypeAdapter(GoogleLocationType::class.java, SafeEnumAdapter(GoogleLocationType.UNKNOWN))
        .configure()
        .build()

    /**
     * Calling this directly builds a new Retrofit each time, but it still shares the lazy
     * okHttpClient and gson.
     */
    fun createRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}
