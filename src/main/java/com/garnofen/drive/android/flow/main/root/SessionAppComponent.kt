/*
 * Implements the AppComponent interfaces on one object, so most accessors return this or a field.
 * Geocoders are made lazily or on demand: the Android one once, the Google web one cached per key,
 * and the AWS one on each call from the current client config. Place lookups go through
 * GeocodingStrategySelector, which gets this object back through ComponentRegistry(this, this) for
 * the lookup path. On that path findSuggestions records each waypoint it offers, so
 * geocodePlaceSuggestion can return it later without a second lookup.
 */
package com.garnofen.drive.android.flow.main.root

import android.content.Context
import app.core.AddressInfo
import app.core.ApiLogger
import app.core.AppComponent
import app.core.AppContext
import app.core.CountryContext
import app.core.CountryProvider
import app.core.AutocompleteSessionReport
import app.core.GeocodeConfig
import app.core.GeocoderDependency
import app.core.GeocoderDependencyProvider
import app.core.GeocodeResult
import app.core.GestratLimits
import app.core.LookupParams
import app.core.LookupResult
import app.core.LocationProvider2
import app.core.LocationSource2
import app.core.LookupTask
import app.core.PlaceGeocoder
import app.core.PlacesConfig
import app.core.StopSource
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.map
import com.badoo.reaktive.single.onErrorReturn
import com.badoo.reaktive.single.singleOf
import com.garnofen.drive.android.api.aws.AwsGeocoderFactory
import com.garnofen.drive.android.location.geocode.AndroidGeocodingComponent
import com.garnofen.drive.location.geocode.NatandGeco
import com.garnofen.drive.location.geocode.google.GoogleWebApiGeocoderFactory
import com.garnofen.drive.location.geocode.google.WebberGe
import com.garnofen.drive.manifest.creator.places.AndroidGoogleAutocompleteModule
import com.garnofen.drive.mpp.api.model.AwsGeocoderConfigJson
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder
import com.garnofen.drive.mpp.location.geocode.google.GoogleAutocompleteGeocoderDelegate
import com.garnofen.drive.mpp.location.geocode.strategy.ComponentRegistry
import com.garnofen.drive.mpp.location.geocode.strategy.GeocodingStrategySelector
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
 * What it hands on:
 * - a file import's geocoders: Android's own Geocoder (NatandGeco), Google's web geocoding API
 *   (WebberGe) while the session's app config carries a Google key, and the AWS place index
 *   (AwsGeocoder, through AwsGeocoderFactory) while it names one; GeocodeConfig skips one not set;
 * - place autocomplete and the geocoding of a picked suggestion, chosen per lookup by the user's
 *   service level (GeocodingStrategySelector): a standard plan gets the Google Places strategy
 *   (AndroidGoogleAutocompleteModule's GooglePlaceFinder and FusedPlaceGeocoder, built once by
 *   GoogleAutocompleteGeocoderDelegate from the app config's Places settings); a free plan, or any
 *   plan while the app config names no Google key, looks the typed text up with the geocoder of the
 *   session's key, or Android's without one, and a suggestion found so resolves to the waypoint it
 *   was made from;
 * - the Google autocomplete sessions' reports, to the main activity's receiver
 *   (AndroidGeocodingComponent.sessionReportReceiver), which hands them to the active manifest's
 *   uploader.
 */
internal class SessionAppComponent(
    context: Context,
    private val inputs: AndroidGeocodingComponent,
    private val userCountry: AppContext,
    private val deviceLocation: LocationProvider2,
    private val serviceLevel: () -> ProductServiceLevel,
    private val addressBook: () -> StopSource,
) : AppComponent,
    AppComponent.LocationComponent,
    AppComponent.GeocodeSettings,
    AppComponent.GeocoderFactories,
    AppComponent.Geocoding,
    AppComponent.PlaceAutocomplete,
    PlaceGeocoder,
    AutocompleteSuggestionFinder,
    GeocoderDependencyProvider {

    private val appContext = context.applicationContext

    /**
     * Created on first use; the same instance then serves every later call.
     */
    private val androidGeocoder: NatandGeco by lazy { NatandGeco.create(appContext, inputs.schedulers) }

    /** The Google web geocoder of the key it was built with; rebuilt when the session's key changes. */
    @Volatile
    private var google: Pair<String, WebberGe>? = null

    /**
     * The last location is passed as a function, so the position is read each time it is called
     * rather than once here.
     */
    private val aws = AwsGeocoderFactory(inputs.schedulers, inputs.apiClient, userCountry) { deviceLocation.getLastLocation() }

    /** The Google Places strategy, built from the Places settings the first time a lookup finds them. */
    private val googlePlaces = GoogleAutocompleteGeocoderDelegate({ this }, ::googlePlacesStrategy)

    // Google's strategy needs the session's key: without one every plan looks places up as a free plan does.
    private val strategies = GeocodingStrategySelector(
        { appContext },
        { if (placesConfig() == null) ProductServiceLevel.FREE else serviceLevel() },
        googlePlaces.combinedStrategy,
        ComponentRegistry(this, this),
    )

    /**
     * The cast checks only that the receiver is a one-argument function; its parameter type is not
     * checked, so a mismatch shows up only when a report is passed in.
     */
    @Suppress("UNCHECKED_CAST")
    private val sessionReports = inputs.sessionReportReceiver as (AutocompleteSessionReport) -> Unit

    /** The waypoints the suggestions handed out were made from, by suggestion id. */
    private val waypointsBySuggestion = ConcurrentHashMap<String, Waypoint>()

    override fun locationComponent(): AppComponent.LocationComponent = this

    /**
     * geocodeService, apiConfig and geocodeCache return the Android, AWS and Google web geocoders
     * in that order; geocodeCache is null when the session has no Places key.
     */
    override fun geocodeService(): CountryProvider? = androidGeocoder

    override fun geocodeSettings(): AppComponent.GeocodeSettings = this

    /**
     * The client config is read again on every call, so a changed AWS setting reaches the next
     * caller; a config of another type is passed on as null.
     */
    override fun apiConfig(): CountryProvider? = aws.create(inputs.geocodingClientProvider() as? AwsGeocoderConfigJson)

    override fun geocodeCache(): CountryProvider? = googleGeocoder()

    override fun geocoderFactories(): AppComponent.GeocoderFactories = this

    /** Each file import gets an Android geocoder of its own as its secondary geocoder. */
    override fun primary(): () -> CountryProvider? = { NatandGeco.create(appContext, inputs.schedulers) }

    /** A geocoder's result is kept as found. */
    override fun fallback(): () -> GeocodeConfig.ResultMapper = { GeocodeConfig.ResultMapper { it } }

    override fun geocoding(): AppComponent.Geocoding = this

    /**
     * geocoder, autocompleteFinder and suggestionFinder return the selector's objects, not this
     * one; the two finder accessors return the same finder.
     */
    override fun geocoder(): PlaceGeocoder = strategies.placeSuggestionGeocoder

    override fun autocompleteFinder(): AutocompleteSuggestionFinder = strategies.autocompleteSuggestionFinder

    override fun placeAutocomplete(): AppComponent.PlaceAutocomplete = this

    override fun suggestionFinder(): AutocompleteSuggestionFinder = strategies.autocompleteSuggestionFinder

    /** The session's Google Places settings (PlacesConfig.from the app config), null without a key. */
    private fun placesConfig(): PlacesConfig? = inputs.autocompleteClientProvider() as? PlacesConfig

    /**
     * These are the same Places settings the selector's service-level lambda checks; the value is
     * null when the session has no Places key.
     */
    override fun currentDependency(): GeocoderDependency? = placesConfig()

    private fun googlePlacesStrategy(config: GeocoderDependency): ComponentRegistry {
        // addressBook is called here, so the module gets the stop source current when the strategy
        // is built; the casts require the Places settings and the location tracker to be those
        // concrete types.
        val module = AndroidGoogleAutocompleteModule(
            appContext, config as PlacesConfig, inputs.schedulers, inputs.timeFactory, androidGeocoder,
            inputs.locationTracker as LocationSource2, deviceLocation, inputs.apiClient, addressBook(),
        )
        module.sessionTokenManager.observeEvents().subscribe { sessionReports(it) }
        return ComponentRegistry(module.placeFinder, module.fusedGeocoder)
    }

    private fun googleGeocoder(): WebberGe? {
        val key = placesConfig()?.apiKey() ?: return null
        // A cached geocoder is reused only while the key is unchanged: key A and then A again
        // reuses it, while B builds a new one and replaces the pair. Two racing callers may each
        // build one; @Volatile makes the pair written last visible to later readers.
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
        // A suggestion this object handed out resolves straight to its recorded waypoint, with no
        // network call.
        waypointsBySuggestion[placeSuggestion.id]?.let { return singleOf(it).asCommonSingle() }
        // A suggestion from elsewhere (the address book, an earlier session) is looked up by its text.
        val text = placeSuggestion.description.toString().ifBlank { "${placeSuggestion.primary} ${placeSuggestion.secondary}" }
        // Asks for the best match only, worldwide, in the user's country context; a result without
        // a waypoint becomes a KnownConditionException error rather than an empty success.
        return lookupGeocoder().first
            .geocodeFromLocationName(text, 1, WORLD_NORTH_EAST, WORLD_SOUTH_WEST, userCountry)
            .map { it.waypoint ?: throw KnownConditionException("SAC-PlG-NoMatch", text) }
            .asCommonSingle()
    }

    override fun findSuggestions(params: LookupParams): LookupTask = GeocoderLookupTask(params)

    private inner class GeocoderLookupTask(override val requestParams: LookupParams) : LookupTask {
        // The geocoder is picked once, when the task is made, so the lookup and its logger name
        // the same provider even if the key changes before execute runs.
        private val geocoder = lookupGeocoder()

        private val logger = ApiLogger(geocoder.second, requestParams)

        override fun getLogger(): ApiLogger = logger

        override fun execute(): Single<LookupResult> {
            val box = requestParams.boundingBox
            // A country given with the request replaces the user's country for this lookup only.
            val country = requestParams.country?.let { CountryContext(it) } ?: userCountry
            // Asks for up to MAX_SUGGESTIONS results within the request's box, or the whole world
            // without one; any geocoder error becomes a failure result with SERVICE_ERROR instead
            // of an error on the Single.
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
            // The id is the geocoder's external id, or the waypoint's local id when that is blank.
            // It is recorded before the suggestion is returned, so geocodePlaceSuggestion finds it
            // by the same id. A repeated id replaces the earlier waypoint, and this class removes
            // no entries.
            waypointsBySuggestion[id] = waypoint
            val address = waypoint.address
            // Primary text prefers the address's first line, then the display address, then empty;
            // secondary joins city and postcode, as in "Leeds, LS1", or shows whichever one is
            // present.
            val primary = address?.line1 ?: waypoint.displayAddress ?: ""
            val secondary = listOfNotNull(address?.city, address?.postcode).joinToString(", ")
            // description uses the display address when there is one, otherwise the non-empty
            // parts of primary and secondary joined with a comma.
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
