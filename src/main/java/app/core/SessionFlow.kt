/*
 * Two one-shot flags in key-value storage. Each check reads its flag, and each mark sets that flag
 * to true for good.
 */
package app.core

/**
 * The driver's first steps in the app, kept in the device's key-value storage so each shows once:
 * the onboarding, then the first session.
 */
class SessionFlow(private val storage: KeyValueStorage) {
    /**
     * Any value other than a stored true, including no value at all, counts as not yet shown.
     */
    fun shouldShowOnboarding(): Boolean = storage.getBoolean(KEY_ONBOARDING_SHOWN) != true

    fun markOnboardingShown() = storage.putBoolean(KEY_ONBOARDING_SHOWN, true)

    fun isFirstSession(): Boolean = storage.getBoolean(KEY_FIRST_SESSION_STARTED) != true

    fun markFirstSessionStarted() = storage.putBoolean(KEY_FIRST_SESSION_STARTED, true)

    private companion object {
        // Renaming either key orphans the stored flag, so that step shows again for every driver.
        const val KEY_ONBOARDING_SHOWN = "sessionFlow_onboardingShown"
        const val KEY_FIRST_SESSION_STARTED = "sessionFlow_firstSessionStarted"
    }
}
