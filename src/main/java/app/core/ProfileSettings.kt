/*
 * Searches a live profile: profile() is called on every search, so results follow the profile's
 * current state instead of one captured at construction. Address and country searches both go
 * through matches, where the typed query and the shared filter must both accept the text. The
 * fields are volatile so that one thread can change the filter, query or language while another
 * searches.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.entity.profile.session.User
import com.garnofen.drive.mpp.location.StaticCountryCodeConverter
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.model.NaturalLanguage

/**
 * The profile's search settings that CountryRepository forwards to
 * (ProfileManagementInteractor.settings): the profile's countries and its default route's start
 * and end addresses that match a query and the filter, a country by its code, the language whose
 * country names are matched, and the query last typed.
 */
class ProfileSettings(
    private val profile: () -> User,
    private val countries: CountryCodeConverter = StaticCountryCodeConverter(),
) {
    /** Narrows every search besides its own query; blank lets all through. */
    @Volatile
    var filter: String = ""

    /** The query last typed on the page. */
    @Volatile
    var searchQuery: String = ""

    /**
     * Decides whether findPlaces matches English or local country names; any value other than
     * ENGLISH selects the local name.
     */
    @Volatile
    private var language: NaturalLanguage = NaturalLanguage.ENGLISH

    fun setLanguage(language: NaturalLanguage) {
        this.language = language
    }

    /**
     * Only the start and end locations are searched, and listOfNotNull drops a missing one, so the
     * result holds zero to two waypoints.
     */
    fun findAddresses(query: SearchQuery): List<Waypoint> =
        profile().manifestConfig.let { listOfNotNull(it.startConfig.startLocation, it.endConfig.location) }
            .filter { matches(query, it.displayAddress) }

    /** The profile's home country and its secondary ones, by their English or local name. */
    fun findPlaces(query: SearchQuery): List<Country> =
        profile().let { listOf(it.countryCode) + it.secondaryCountries }
            .filter { matches(query, if (language == NaturalLanguage.ENGLISH) it.displayNameEn else it.displayNameLocal) }

    fun findCountryByCode(code: String): Country = countries.countryByCode(code)

    private fun matches(query: SearchQuery, text: String?) = query.matches(text) && SearchQuery(filter).matches(text)
}
