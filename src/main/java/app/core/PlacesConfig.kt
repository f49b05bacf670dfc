/*
 * from reads the given app config on every call for the interval and limit rather than copying
 * them, while the key is checked and captured once; a config without a usable key gives no
 * PlacesConfig at all.
 */
package app.core

import com.garnofen.drive.mpp.api.model.AppConfigJson

/**
 * The Google Places settings of the session's app config, as the Google autocomplete module reads
 * them: the API key, how long an autocomplete session lives (milliseconds) and how many requests
 * one may take (null: the module's default). The session's Google Places strategy is built from it
 * (GoogleAutocompleteGeocoderDelegate's GeocoderDependency).
 */
interface PlacesConfig : GeocoderDependency {
    fun apiKey(): String

    fun throttleInterval(): Long

    fun requestLimit(): Int?

    companion object {
        /** A session's lifetime when the app config gives none: Google ends idle sessions after a few minutes. */
        const val DEFAULT_SESSION_MILLIS = 3 * 60 * 1000L

        /** The settings of the session's app config, or null when it names no Google key. */
        fun from(config: AppConfigJson): PlacesConfig? {
            // A blank key counts as missing, because takeIf turns it into null and from then
            // returns null.
            val key = config.googleApiKey?.takeIf { it.isNotBlank() } ?: return null
            return object : PlacesConfig {
                override fun apiKey(): String = key

                /**
                 * With no session length in the config, 3 × 60 × 1000 = 180000 ms is used.
                 */
                override fun throttleInterval(): Long = config.placesApiSessionMillis ?: DEFAULT_SESSION_MILLIS

                override fun requestLimit(): Int? = config.autocompleteMaxRequestsPerSession
            }
        }
    }
}
