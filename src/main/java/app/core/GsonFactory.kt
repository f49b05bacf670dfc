/*
 * Collects Retrofit converter factories, a base URL, a Gson, an OkHttp logging interceptor and a
 * service override. build passes all of them to ApiService. Only the base URL is required.
 */
package app.core

import com.google.gson.Gson
import ie.ixmerel.paloma.ApiService
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds an ApiService step by step; every setter returns the builder.
 */
class GsonFactory {
    private var gson: Gson? = null
    private var baseUrl: String? = null
    private var withGsonConverter = false
    private val converterFactories = mutableListOf<Converter.Factory>()
    private var loggingInterceptor: HttpLoggingInterceptor? = null
    private var serviceOverride: ServiceOverride? = null

    /**
     * Adds a Gson converter, built on the builder's Gson, after the converters given here.
     */
    fun enableDefaults(): GsonFactory = apply { withGsonConverter = true }

    fun converterFactory(factory: Converter.Factory): GsonFactory = apply { converterFactories += factory }

    fun baseUrl(url: String): GsonFactory = apply { baseUrl = url }

    fun gson(gson: Gson): GsonFactory = apply { this.gson = gson }

    fun loggingInterceptor(interceptor: HttpLoggingInterceptor): GsonFactory = apply { loggingInterceptor = interceptor }

    fun serviceOverride(override: ServiceOverride): GsonFactory = apply { serviceOverride = override }

    /**
     * Returns a new, separate GsonProvider on each call. Nothing built with it reaches this
     * builder unless it is passed to gson().
     */
    fun gsonBuilder(): GsonProvider = GsonProvider()

    /**
     * The Gson given to gson(), else a default one.
     */
    fun create(): Gson = gson ?: Gson()

    fun build(): ApiService {
        // Retrofit asks converters in list order, so the factories given here take any type they
        // can handle before the Gson one.
        val factories = if (withGsonConverter) converterFactories + GsonConverterFactory.create(create()) else converterFactories
        // build throws IllegalArgumentException if baseUrl was never set. When no gson was set,
        // the converter and the service each get a separate default Gson from create.
        return ApiService(create(), requireNotNull(baseUrl) { "GsonFactory-baseUrl-MISSING" }, factories, loggingInterceptor, serviceOverride)
    }
}
