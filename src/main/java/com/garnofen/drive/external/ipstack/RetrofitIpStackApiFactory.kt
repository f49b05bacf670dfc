/*
 * Builds an ipstack client and exposes it as a GeocodingApi. Reading retrofitApi lazily creates
 * the Retrofit instance, which in turn creates the JSON converter and the OkHttp client once, so
 * later calls share all of them. createGeocodingApi pairs that shared IpStackApi with the
 * Scheduler given to the constructor. Each geocodeByIpAddress call then wraps one lookup request
 * in a RetrofitApiCall on that scheduler.
 */
package com.garnofen.drive.external.ipstack

import com.garnofen.drive.api.call.RetrofitApiCall
import app.core.ApiCall
import com.badoo.reaktive.scheduler.Scheduler
import app.core.ConverterFactories
import app.core.GeocodingApi
import com.garnofen.drive.mpp.entity.profile.updater.country.ipstack.IpStackApiResponse
import core.IpStackFields
import com.garnofen.drive.androidcore.serialize.json.BaseAndroidJsonModule
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

class RetrofitIpStackApiFactory(private val geocoderConfig: Scheduler) {
    private val jsonModule by lazy { BaseAndroidJsonModule() }

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://api.ipstack.com")
            .addConverterFactory(createConverterFactory())
            .client(createOkHttpClient())
            .build()
    }

    val retrofitApi: IpStackApi by lazy {
        retrofit.create(IpStackApi::class.java)
    }

    private fun createConverterFactory(): Converter.Factory {
        return ConverterFactories.createConverterFactory(jsonModule.jsonWriter, "application/json".toMediaType())
    }

    private fun createOkHttpClient(): OkHttpClient {
        // All three timeouts are 10000 ms, so a request fails once connecting, reading or writing
        // stalls for 10 s.
        return OkHttpClient.Builder().apply {
            writeTimeout(10000L, TimeUnit.MILLISECONDS)
            connectTimeout(10000L, TimeUnit.MILLISECONDS)
            readTimeout(10000L, TimeUnit.MILLISECONDS)
        }.build()
    }

    fun createGeocodingApi(): GeocodingApi {
        return RetrofitIpAddressGeocodingApiWrapper(geocoderConfig, retrofitApi)
    }

    class RetrofitIpAddressGeocodingApiWrapper(
        private val geocoderConfig: Scheduler,
        private val ipStackApi: IpStackApi
    ) : GeocodingApi {
        override fun geocodeByIpAddress(): ApiCall<IpStackApiResponse> {
            return RetrofitApiCall(geocoderConfig) {
                // Every call reads the access key from IpStackFields afresh and requests only the
                // three listed fields.
                ipStackApi.lookup(IpStackFields.accessKey(), "country_code,latitude,longitude")
            }.getCancelToken()
        }
    }
}
