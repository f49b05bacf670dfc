/*
 * Looks up a Country from a two-letter ISO code; implementations decide how unknown codes are
 * handled.
 */
package app.core

import com.garnofen.drive.mpp.location.model.Country

/**
 * Finds a country by its ISO alpha-2 code.
 */
interface CountryCodeConverter {
    fun countryByCode(alpha2: String): Country
}
