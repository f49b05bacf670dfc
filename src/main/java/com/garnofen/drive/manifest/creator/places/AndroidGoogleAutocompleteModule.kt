/*
 * Creates the Android Places client and wires it into a place finder and three geocoders, all
 * built around one shared autocomplete throttler and one session token manager. The same throttler
 * instance goes to the token manager, the place finder and the fused geocoder. The fused geocoder
 * combines the web-API geocoder with the Places-client geocoder. Its results are passed to the
 * token manager from a subscription made in init.
 */
package com.garnofen.drive.manifest.creator.places

import android.content.Context
import app.core.Duration
import app.core.ApiClient
import app.core.AutocompleteThrottler
import app.core.CountryProvider
import app.core.LocationSource2
import app.core.PlaceFinderSettings
import app.core.PlacesConfig
import app.core.SchedulerProvider
import app.core.StopSource
import app.core.WaypointMapper
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.garnofen.drive.location.geocode.google.GoogleWebApiGeocoderFactory
import com.garnofen.drive.location.geocode.google.WebberGe
import com.garnofen.drive.mpp.location.places.lookup.FusedPlaceGeocoder
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.util.time.TimeFactory
import com.garnofen.drive.util.rx.MixedDisposableHolder

/**
 * Handles the Android Google Places
 */
class AndroidGoogleAutocompleteModule(context: Context,
                                     config: PlacesConfig,
                                     schedulers: SchedulerProvider,
                                     timeFactory: TimeFactory,
                                     countryProvider: CountryProvider,
                                     locationSource: LocationSource2,
                                     placeFinderSettings: PlaceFinderSettings,
                                     apiClient: ApiClient,
                                     stopSource: StopSource) {

    /**
     * Keeps the fused-geocoder results subscription made in init.
     */
    private val disposables : MixedDisposableHolder = MixedDisposableHolder()

    /**
     * Places is initialized with the configured API key before createClient is called; because
     * this initializer precedes the init block, the client exists when init uses it.
     */
    private val placesClient: PlacesClient = run { Places.initializeWithNewPlacesApiEnabled(context, config.apiKey());Places.createClient(context) }
    /**
     * Built from the stop source and handed only to the place finder.
     */
    private val placesLimiter = WaypointMapper(stopSource)

    private val throttler: AutocompleteThrottler
    val sessionTokenManager: GooglePlacesSessionTokenManager
    val placeFinder: GooglePlaceFinder
    private val plainGeocoder: GoPlainGec
    val webGeocoder: WebberGe
    val fusedGeocoder: FusedPlaceGeocoder

    init {

        // A null request limit from the config falls back to 20.
        throttler = AutocompleteThrottler(Duration(config.throttleInterval()), config.requestLimit()
                ?: 20, 2000, 3, 2, Duration.ofMillis(800), true, true)
        sessionTokenManager = GooglePlacesSessionTokenManager(throttler)

        // The token manager must already exist here, since both the place finder and the plain
        // geocoder take it.
        placeFinder = GooglePlaceFinder(schedulers, timeFactory.timeSource(), placesClient, locationSource, placeFinderSettings, sessionTokenManager, apiClient, throttler, placesLimiter)
        plainGeocoder = GoPlainGec(schedulers, locationSource, placesClient, sessionTokenManager, true)

        webGeocoder = GoogleWebApiGeocoderFactory(schedulers, config.apiKey()).createGeocoder()

        // Built last because it needs both the web and plain geocoders and the shared throttler.
        fusedGeocoder = FusedPlaceGeocoder(schedulers, locationSource, countryProvider, webGeocoder, plainGeocoder, throttler)
        disposables.addResource(fusedGeocoder.results().subscribeIgnoringErrors("AuCo_plSuGeo_obGeAtRe") {
            // Each emitted result is registered as a listener on the session token manager.
            sessionTokenManager.addListener(it)
        })
    }
}
