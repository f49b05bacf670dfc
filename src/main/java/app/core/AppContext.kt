/*
 * Only country has to be implemented, because every other member derives from it. Overriding one
 * of them alone can make them disagree.
 */
package app.core

import com.garnofen.drive.mpp.location.model.Country

/**
 * The country that the user's lookups, geocoding and imports default to.
 */
interface AppContext {
    val country: Country

    /** The country's ISO alpha-2 code, upper case. */
    val countryCode: String
        get() = country.alpha2Upper

    /** The country its lookups default to, as LocationProvider hands it on. */
    fun countryConfig(): Country = country

    /** The same values in the call forms the AWS geocoder reads (country(), settings().countryCode()). */
    fun country(): Country = country

    fun countryCode(): String = countryCode

    /**
     * Returns the same context, so settings().countryCode() equals countryCode.
     */
    fun settings(): AppContext = this
}
