package app.core

/**
 * The driver's choice of where saved addresses go among the place suggestions, kept in the app's
 * preferences (the session's [AddressBookSource] holds the application context). Read on each
 * call, so a change applies to the next lookup result; saved addresses come first until the
 * driver chooses otherwise.
 */
class AddressBookMixSettings(source: AddressBookSource) : MixerSettings {
    private val preferences = source.context.getSharedPreferences(PREFERENCES, android.content.Context.MODE_PRIVATE)

    override fun mixOption(): MixOption =
        preferences.getString(KEY_MIX_OPTION, null)
            ?.let { name -> MixOption.values().firstOrNull { it.name == name } }
            ?: MixOption.ADDRESS_BOOK_FIRST

    fun setMixOption(option: MixOption) {
        preferences.edit().putString(KEY_MIX_OPTION, option.name).apply()
    }

    private companion object {
        const val PREFERENCES = "address_book_settings"
        const val KEY_MIX_OPTION = "mix_option"
    }
}
