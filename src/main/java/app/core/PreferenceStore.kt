/*
 * Gives the app one settings store, built on the first getInstance call and reused after that.
 */
package app.core

/**
 * The settings key-value storage of the application, opened with the context that
 * [ProviderRegistry] holds; there must be one before the first store is made.
 */
class PreferenceStore : KeyValueStorage by SettingsStore.INSTANCE.createKeyValueStorage(
    checkNotNull(ProviderRegistry.contextProvider) { "no context provider yet" }.get()
) {
    companion object {
        /**
         * Without a context provider this throws IllegalStateException, and lazy then tries again
         * on the next call.
         */
        private val lazyInstance by lazy { PreferenceStore() }

        @JvmStatic
        fun getInstance(): PreferenceStore = lazyInstance
    }
}
