/*
 * Presenter for a dialog that asks the user to confirm their country. The dialog is shown only
 * while a stored preference flag says a choice is still needed, and saving a country clears that
 * flag so the prompt stops appearing.
 */
package app.core

import androidx.fragment.app.FragmentManager
import com.garnofen.drive.mpp.entity.profile.session.User
import com.garnofen.drive.mpp.location.StaticCountryCodeConverter
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.util.log.Axe

class CountryConfirmPrompt(
    private val user: User,
    private val preferences: PreferenceStore,
    private val countryRepository: CountryRepository,
) {

    private val countryConverter = StaticCountryCodeConverter()

    /**
     * A null code becomes an empty string before the lookup, and the alpha3 of the country found
     * is returned.
     */
    fun convertCountryCode(alpha2: String?) = countryConverter.countryByCode(alpha2.orEmpty()).alpha3

    fun getUserCountryCode() = user.countryCode.alpha2

    fun saveCountry(country: Country) {
        countryRepository.findCountry(country.alpha2)
        preferences.putBoolean("IS_SELECT_COUNTRY_REQUIRED", false)
    }

    companion object {

        fun showIfRequired(
            user: User,
            preferences: PreferenceStore,
            countryRepository: CountryRepository,
            manager: FragmentManager
        ) {
            // A missing flag returns early just as false does, so the dialog appears only when the
            // flag is stored as true.
            val isRequired = preferences.getBoolean("IS_SELECT_COUNTRY_REQUIRED") ?: return
            if (!isRequired) {
                return
            }
            val presenter = CountryConfirmPrompt(user, preferences, countryRepository)
            val dialog = CountryDialogFactory.factory.create(presenter)
            // Any exception from showing is logged under CCSP-show and swallowed, so the caller is
            // never interrupted.
            runCatching {
                dialog.show(manager, "ConfirmCountryDialog")
            }.onFailure { Axe.logError("CCSP-show", it) }
        }
    }
}
