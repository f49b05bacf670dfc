/*
 * Holds and builds the AWS text-search request. The builder collects optional filters and build
 * copies them into the immutable request. A request with neither a position nor a box is not bound
 * to a place, and one without countries is not limited by country.
 */
package app.core

import com.garnofen.drive.mpp.location.model.BoundingBox

/**
 * One text search of the AWS place index: the text, how many results, and either a position to
 * bias results towards ([longitude, latitude]) or a box to keep them in ([west, south, east,
 * north]), and the countries (ISO alpha-3) to keep them in. AwsGeocoderClient sends it.
 */
data class ApiRequest(
    val text: String,
    val maxResults: Int,
    val biasPosition: List<Double>? = null,
    val filterBBox: List<Double>? = null,
    val filterCountries: List<String>? = null,
)

/** The AWS geocoder's request (AwsGeocoderLookupExecutor names it so). */
typealias ApiRequest2 = ApiRequest

/**
 * Builds an [ApiRequest] for a text and a result count; a position and a box are alternatives, so
 * setting one clears the other.
 */
class ApiRequestBuilder(private val text: String, private val maxResults: Int) {
    private var biasPosition: List<Double>? = null
    private var filterBBox: List<Double>? = null
    private var filterCountries: List<String>? = null

    /**
     * Longitude comes first, as the request's position field expects. Setting a position drops any
     * box set before.
     */
    fun withLocation(location: LatLng2): ApiRequestBuilder = apply {
        biasPosition = listOf(location.longitude, location.latitude)
        filterBBox = null
    }

    /**
     * The box is ordered west, south, east, north. Setting a box drops any position set before, so
     * whichever of the two is set last wins.
     */
    fun withBounds(bounds: BoundingBox): ApiRequestBuilder = apply {
        filterBBox = listOf(bounds.west, bounds.south, bounds.east, bounds.north)
        biasPosition = null
    }

    /** Keeps the results in the context's country. */
    fun withConfig(config: AppContext): ApiRequestBuilder = apply {
        // Only one country is kept, and calling this again replaces it.
        filterCountries = listOf(config.country.alpha3.uppercase())
    }

    /**
     * Returns Unit for callers that do not chain. It has the same effect as withBounds.
     */
    fun setBoundingBox(box: BoundingBox) {
        withBounds(box)
    }

    /**
     * Returns Unit for callers that do not chain. It has the same effect as withConfig.
     */
    fun setCountry(config: AppContext) {
        withConfig(config)
    }

    /**
     * Fields that were never set stay null in the request.
     */
    fun build(): ApiRequest = ApiRequest(text, maxResults, biasPosition, filterBBox, filterCountries)
}
