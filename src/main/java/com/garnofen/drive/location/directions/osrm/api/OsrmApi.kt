/*
 * Builds a lazily set-up HTTP client for an OSRM routing service and exposes it as a RouteApi
 * whose calls run on the given network scheduler. Each lazy property depends on the one before it:
 * routeApi reads retrofitRouteApi, which is created from apiService, which in turn needs the JSON
 * serializer and the auth credentials. So nothing is built until routeApi or retrofitRouteApi is
 * first read.
 */
package com.garnofen.drive.location.directions.osrm.api

import com.garnofen.drive.api.call.RetrofitApiCall
import app.core.ApiCall
import com.badoo.reaktive.scheduler.Scheduler
import kotlinx.serialization.json.Json
import app.core.ConverterFactories
import app.core.GsonFactory
import app.core.InstantFormatter
import com.garnofen.drive.androidcore.serialize.json.BaseAndroidJsonModule
import com.garnofen.drive.mpp.location.directions.osrm.model.OsrmRouteApiResponse
import app.core.RouteApi
import app.core.AuthCredentials as Token
import ie.ixmerel.paloma.ApiService
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import org.threeten.bp.Duration
import retrofit2.Converter

class OsrmApi(
    private val networkScheduler : Scheduler,
    private val config: Config
) {

    data class Config(
        val baseUrl : String,
        val authToken : String
    ) {

        override fun toString(): String {
            return "OPSRMCN(b=$baseUrl; t=$authToken)"
        }
    }

    private val jsonComponent by lazy {
        BaseAndroidJsonModule()
    }

    /**
     * The expiry is worked out when this property is first read, which happens when apiService is
     * first built. It is set 1000 days after that moment and does not change for the life of the
     * instance.
     */
    private val authCredentials by lazy {
        Token(
            AUTH_TOKEN_TYPE,
            config.authToken,
            InstantFormatter.currentInstant().plusSeconds(Duration.ofDays(1000).seconds)
        )
    }

    /**
     * The service decodes bodies with the kotlinx converter built below. The credentials are added
     * to the built service after build, not to the factory.
     */
    private val apiService: ApiService by lazy {
        GsonFactory()
            .enableDefaults()
            .converterFactory(buildKotlinxConverterFactory())
            .apply { baseUrl(config.baseUrl) }
            .build()
            .apply { addAuthorization(authCredentials) }
    }

    /**
     * This is read from the JSON module on each access, and the converter factory uses the same
     * serializer.
     */
    val apiSerializer: Json
        get() = jsonComponent.jsonWriter

    private fun buildKotlinxConverterFactory(): Converter.Factory {
        val mt : MediaType = ("application/json").toMediaType()
        // This pairs the shared serializer with the application/json media type, so bodies are
        // encoded and decoded through kotlinx serialization.
        return ConverterFactories.createConverterFactory(apiSerializer, mt)
    }

    val retrofitRouteApi: OsrmRouteRetrofitApi by lazy {
        apiService.createService(OsrmRouteRetrofitApi::class.java)
    }

    val routeApi: RouteApi by lazy {
        object : RouteApi {

            override fun getDrivingRoute(
                coordinates: String,
                generateHints: Boolean,
                geometries: String,
                overview: String,
                steps: Boolean
            ): ApiCall<OsrmRouteApiResponse> {

                // The route request runs inside a wrapper bound to networkScheduler. Callers get
                // the wrapper's cancelHandle as the ApiCall, not the raw call.
                return RetrofitApiCall(networkScheduler) {
                    retrofitRouteApi.getRoute(coordinates, generateHints, geometries, overview, steps)
                }.cancelHandle
            }
        }
    }

    companion object {

        private const val AUTH_TOKEN_TYPE = "Basic"
    }

}
