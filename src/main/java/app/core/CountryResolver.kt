/*
 * A single-method interface, so Kotlin callers can pass a lambda that turns a code into a Country.
 */
package app.core

import com.garnofen.drive.mpp.location.model.Country

/**
 * Finds the country for an ISO code, as the profile's home and secondary countries are set by code.
 */
fun interface CountryResolver {
    fun resolve(countryCode: String): Country
}
