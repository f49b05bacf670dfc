package app.core

import com.garnofen.drive.mpp.location.model.Country

/**
 * An [AppContext] for a country that the user picked.
 */
class CountryContext(override val country: Country) : AppContext
