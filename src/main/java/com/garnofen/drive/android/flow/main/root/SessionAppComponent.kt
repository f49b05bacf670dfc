package com.garnofen.drive.android.flow.main.root

import android.content.Context
import app.core.AddressInfo
import app.core.ApiLogger
import app.core.AppComponent
import app.core.AppContext
import app.core.CountryContext
import app.core.CountryProvider
import app.core.GeocodeConfig
import app.core.GeocodeResult
import app.core.GestratLimits
import app.core.LookupParams
import app.core.LookupResult
import app.core.LookupTask
import app.core.PlaceGeocoder
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.onErrorReturn
import com.badoo.reaktive.single.singleOf
import com.garnofen.drive.android.location.geocode.AndroidGeocodingComponent
import com.garnofen.drive.location.geocode.NatandGeco
import com.garnofen.drive.location.geocode.google.GoogleWebApiGeocoderFactory
import com.garnofen.drive.location.geocode.google.WebberGe
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.location.query.LocationQueryError
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import com.garnofen.drive.mpp.scaffold.rx.asCommonSingle
import java.util.concurrent.ConcurrentHashMap

/**
 * The session's application graph as the main session, its address finder, its inventory and its
 * active manifests read it (app.core.AppComponent), built on the geocoding inputs the main
 * activity gathers (AndroidGeocodingComponent).
 *
 * The geocoders handed on are the ones that stand in the build: Android's own Geocoder (NatandGeco)
 * and, while the session's app config carries a Google key, Google's web geocoding API (WebberGe).
 * The Google Places strategy (manifest/creator/places' AndroidGoogleAutocompleteModule with
 * GooglePlaceFinder and FusedPlaceGeocoder) and the AWS geocoder (mpp's AwsGeocoder) stand out of
 * the build, so a file import has no AWS geocoder (GeocodeConfig skips a geocoder that is not set),
 * and place autocomplete looks the typed text up with the geocoder of the session's key, or
 * Android's without one; a suggestion it found resolves to the waypoint it was made from.
 */
internal class SessionAppComponent(
    context: Context,
    private val inputs: AndroidGeocodingComponent,
    private val userCountry: AppContext,
) : AppComponent,
    AppComponent.LocationComponent,
    AppComponent.GeocodeSettings,
    AppComponent.GeocoderFactories,
    AppComponent.Geocoding,
    AppComponent.PlaceAutocomplete,
    PlaceGeocoder,
    AutocompleteSuggestionFinder {

    private val appContext = context.applicationContext

    private val androidGeocoder: NatandGeco by lazy { NatandGeco.create(appContext, inputs.schedulers) }

    /** The Google web geocoder of the key it was built with; rebuilt when the session's key changes. */
    @Volatile
    private var google: Pair<String, WebberGe>? = null

    /** The waypoints the suggestions handed out were made from, by suggestion id. */
    private val waypointsBySuggestion = ConcurrentHashMap<String, Waypoint>()

    override fun locationComponent(): AppComponent.LocationComponent = this

    override fun geocodeService(): CountryProvider? = androidGeocoder

    override fun geocodeSettings(): AppComponent.GeocodeSettings = this

    /** AwsGeocoder (mpp location) stands out of the build: a file import runs without it. */
    override fun apiConfig(): CountryProvider? = null

    override fun geocodeCache(): CountryProvider? = googleGeocoder()

    override fun geocoderFactories(): AppComponent.GeocoderFactories = this

    /** Each file import gets an Android geocoder of its own as its secondary geocoder. */
    override fun primary(): () -> CountryProvider? = { NatandGeco.create(appContext, inputs.schedulers) }

    /** A geocoder's result is kept as found. */
    override fun fallback(): () -> GeocodeConfig.ResultMapper = { GeocodeConfig.ResultMapper { it } }

    override fun geocoding(): AppComponent.Geocoding = this

    override fun geocoder(): PlaceGeocoder = this

    override fun autocompleteFinder(): AutocompleteSuggestionFinder = this

    override fun placeAutocomplete(): AppComponent.PlaceAutocomplete = this

    override fun suggestionFinder(): AutocompleteSuggestionFinder = this

    private fun googleGeocoder(): WebberGe? {
        val key = (inputs.autocompleteClientProvider() as? String)?.takeIf { it.isNotBlank() } ?: return null
        google?.takeIf { it.first == key }?.let { return it.second }
        return GoogleWebApiGeocoderFactory(inputs.schedulers, key).createGeocoder().also { google = key to it }
    }

    /** The geocoder a lookup goes to and the provider its results are named by. */
    private fun lookupGeocoder(): Pair<CountryProvider, GeocodeProvider> =
        googleGeocoder()?.let { it to GeocodeProvider.googleGeocoder() }
            ?: (androidGeocoder to GeocodeProvider.androidGeocoder())

    override fun geocodePlaceSuggestion(
        placeSuggestion: AddressInfo,
        geocodingStrategy: GestratLimits?,
    ): CommonSingle<Waypoint> {
        waypointsBySuggestion[placeSuggestion.id]?.let { return singleOf(it).asCommonSingle() }
        // A suggestion from elsewhere (the address book, an earlier session) is looked up by its text.
        val text = placeSuggestion.description.toString().ifBlank { "${placeSuggestion.primary} ${placeSuggestion.secondary}" }
        return lookupGeocoder().first
            .geocodeFromLocationName(text, 1, WORLD_NORTH_EAST, WORLD_SOUTH_WEST, userCountry)
            .map { it.waypoint ?: throw KnownConditionException("SAC-PlG-NoMatch", text) }
            .asCommonSingle()
    }

    override fun findSuggestions(params: LookupParams): LookupTask = GeocoderLookupTask(params)

    private inner class GeocoderLookupTask(override val requestParams: LookupParams) : LookupTask {
        private val geocoder = lookupGeocoder()

        private val logger = ApiLogger(geocoder.second, requestParams)

        override fun getLogger(): ApiLogger = logger

        override fun execute(): Single<LookupResult> {
            val box = requestParams.boundingBox
            val country = requestParams.country?.let { CountryContext(it) } ?: userCountry
            return geocoder.first
                .geocodeFromLocationName(
                    requestParams.query,
                    MAX_SUGGESTIONS,
                    box?.northEast ?: WORLD_NORTH_EAST,
                    box?.southWest ?: WORLD_SOUTH_WEST,
                    country,
                )
                .map { LookupResult.success(requestParams, suggestionsOf(it, geocoder.second)) }
                .onErrorReturn { LookupResult.failure(requestParams, LocationQueryError.SERVICE_ERROR) }
        }
    }

    private fun suggestionsOf(result: GeocodeResult, provider: GeocodeProvider): List<AddressInfo> =
        result.waypoints.map { waypoint ->
            val id = waypoint.geocoderExternalId.ifBlank { waypoint.id.localId }
            waypointsBySuggestion[id] = waypoint
            val address = waypoint.address
            val primary = address?.line1 ?: waypoint.displayAddress ?: ""
            val secondary = listOfNotNull(address?.city, address?.postcode).joinToString(", ")
            AddressInfo(
                primary = primary,
                secondary = secondary,
                description = waypoint.displayAddress ?: listOf(primary, secondary).filter { it.isNotEmpty() }.joinToString(", "),
                source = provider,
                id = id,
                type = emptySet(),
                distance = null,
            )
        }

    private companion object {
        const val MAX_SUGGESTIONS = 5

        // With no box of the lookup's own, a lookup searches the whole world.
        val WORLD_NORTH_EAST = GeoPoint(90.0, 180.0)
        val WORLD_SOUTH_WEST = GeoPoint(-90.0, -180.0)
    }
}
