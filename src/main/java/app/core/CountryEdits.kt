/*
 * Wraps a plain string code in Alpha2Code, forwards it to ProfileUpdater and returns the country
 * list the updater gives back.
 */
package app.core

import com.garnofen.drive.mpp.location.model.Alpha2Code
import com.garnofen.drive.mpp.location.model.Country

/**
 * The profile's secondary country edits for Java callers (CountryRepository): ProfileUpdater takes
 * the code as an Alpha2Code, a value class that Java can't hand over.
 */
object CountryEdits {
    /**
     * JvmStatic lets Java call these as static methods. The code is wrapped exactly as given, with
     * no checking here.
     */
    @JvmStatic
    fun addSecondaryCountry(updater: ProfileUpdater, code: String): List<Country> =
        updater.addSecondaryCountry(Alpha2Code(code))

    @JvmStatic
    fun removeSecondaryCountry(updater: ProfileUpdater, code: String): List<Country> =
        updater.removeSecondaryCountry(Alpha2Code(code))
}
