package app.core

/**
 * The country a place lookup is limited to: the one its parameters name, if any.
 */
object LocaleResolver {
    fun countryConfigFor(params: LookupParams): AppContext? = params.country?.let { CountryContext(it) }
}
