package core

/**
 * The geocoding settings an import's row lookups follow: the country they search in.
 */
interface GeocodeSettings {
    /** ISO alpha-2 code of the country. */
    fun countryCode(): String
}
