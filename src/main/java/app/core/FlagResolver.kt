/*
 * Matching ignores case, so "us" and "US" give the same flag; an id of zero or below is treated as
 * missing.
 */
package app.core

import com.hbb20.CCPCountry

/**
 * The flag drawable of a country, by its ISO alpha-2 code, from the country picker library's own
 * flags (the same flags its picker shows); null for a code it does not know.
 */
object FlagResolver {
    fun resolve(alpha2: String): Int? =
        CCPCountry.getLibraryMasterCountriesEnglish()
            .firstOrNull { it.nameCode.equals(alpha2, ignoreCase = true) }
            ?.flagID
            ?.takeIf { it > 0 }
}
