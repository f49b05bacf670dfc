/*
 * Reaching a geocoder goes from the app component to its location component and on to the nested
 * groups. Settings, factories, the strategy's geocoding and place autocomplete each expose their
 * own accessors. Geocoding and PlaceAutocomplete each hand out an AutocompleteSuggestionFinder
 * through separate accessors.
 */
package app.core

import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder

/**
 * The application's object graph as the active manifest's sub ribs read it: its location
 * component hands out the geocoders a file import looks rows up with (GeocodeConfig's default, AWS,
 * tertiary and secondary geocoders and its result mapper, each import building its own), the place
 * geocoder and autocomplete finder of the user's geocoding strategy, and the place autocomplete's
 * suggestion finder.
 */
interface AppComponent {
    fun locationComponent(): LocationComponent

    interface LocationComponent {
        /**
         * May return null, so callers must handle its absence.
         */
        fun geocodeService(): CountryProvider?

        fun geocodeSettings(): GeocodeSettings

        /**
         * May return null as well.
         */
        fun geocodeCache(): CountryProvider?

        fun geocoderFactories(): GeocoderFactories

        fun geocoding(): Geocoding

        fun placeAutocomplete(): PlaceAutocomplete
    }

    interface GeocodeSettings {
        /**
         * Nullable like the service and cache accessors.
         */
        fun apiConfig(): CountryProvider?
    }

    /** Each import invokes these to get geocoders of its own. */
    interface GeocoderFactories {
        /**
         * Returns a factory rather than a geocoder. Invoking it may still yield null.
         */
        fun primary(): () -> CountryProvider?

        fun fallback(): () -> GeocodeConfig.ResultMapper
    }

    interface Geocoding {
        fun geocoder(): PlaceGeocoder

        fun autocompleteFinder(): AutocompleteSuggestionFinder
    }

    interface PlaceAutocomplete {
        fun suggestionFinder(): AutocompleteSuggestionFinder
    }
}
