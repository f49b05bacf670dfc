package app.core

/**
 * The Google Places settings of the session's app config, as the Google autocomplete module reads
 * them: the API key, how long an autocomplete session lives (milliseconds) and how many requests
 * one may take (null: the module's default).
 */
interface PlacesConfig {
    fun apiKey(): String

    fun throttleInterval(): Long

    fun requestLimit(): Int?
}
