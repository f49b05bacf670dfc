/*
 * Hands out one AWS place-index geocoder per set of settings and rebuilds it only when the
 * settings change. Every geocoder built here shares one response cache and one search context. The
 * context reports the fixed country config and asks the location lambda for a position on each
 * call.
 */
package com.garnofen.drive.android.api.aws

import app.core.ApiClient
import app.core.AppContext
import app.core.CountryProvider
import app.core.LatLng2
import app.core.ResponseCache
import app.core.ResponseMapper
import app.core.SchedulerProvider
import app.core.SearchContextProvider
import com.garnofen.drive.mpp.api.model.AwsGeocoderConfigJson
import com.garnofen.drive.mpp.location.geocode.aws.lookup.AwsGeocoder

/**
 * Builds the session's AWS geocoder from the AWS place index settings of the session's app config
 * (ActiveUserSessionManager.placesClientsProvider().invoke().geocodingClient()): the searches go
 * through an [AwsGeocoderClient] on those credentials, in [country] and biased to the device's
 * last position ([location]); the places found are kept in one cache for the session.
 */
class AwsGeocoderFactory(
    private val schedulers: SchedulerProvider,
    private val apiClient: ApiClient,
    country: AppContext,
    location: () -> LatLng2?,
) {
    /**
     * Shared by every geocoder built here, so a rebuild after a settings change still sees earlier
     * responses.
     */
    private val cache = ResponseCache()

    private val searchContext = object : SearchContextProvider {
        override fun countryConfig(): AppContext = country

        // Invoked on every call rather than stored, so each search sees the current position, or
        // null.
        override fun location(): LatLng2? = location.invoke()
    }

    /** The geocoder last built and the settings it was built on. */
    @Volatile
    private var built: Pair<AwsGeocoderConfigJson, CountryProvider>? = null

    /**
     * The AWS geocoder for [config]; null when the app config names no AWS place index. The same
     * geocoder is handed out while the settings stay the same, a new one once they change.
     */
    fun create(config: AwsGeocoderConfigJson?): CountryProvider? {
        // An empty client id or index name counts the same as a missing config.
        if (config == null || config.clientId.isEmpty() || config.indexName.isEmpty()) return null
        // Only the last build is remembered. The calls create(a), create(b), create(a) build three
        // geocoders, while create(a), create(a) returns the first one again.
        built?.takeIf { it.first == config }?.let { return it.second }
        val mapper = ResponseMapper(config)
        val geocoder = AwsGeocoder(schedulers, mapper, AwsGeocoderClient(mapper), searchContext, apiClient, cache)
        built = config to geocoder
        return geocoder
    }
}
