/*
 * Reads and writes the navigation overlay preference through a key-value store and caches it in
 * memory after the first read or write, so later checks skip the store. The live chat flag comes
 * straight from the chat SDK's initialisation state.
 */
package app.core

import java.util.concurrent.atomic.AtomicBoolean

class FeatureFlags(private val preferences: KeyValueStorage) {

    private val overlayLoaded = AtomicBoolean(false)
    private val overlayEnabled = AtomicBoolean(false)

    fun hasNavigationOverlaySetting(): Boolean =
        preferences.getBoolean(KEY_IS_NAVIGATION_OVERLAY_ENABLED) != null

    fun isNavigationOverlayEnabled(): Boolean {
        // The first call reads the store and treats a missing value as false. Later calls return
        // the cached flag.
        if (!overlayLoaded.getAndSet(true)) {
            overlayEnabled.set(
                preferences
                    .getBoolean(KEY_IS_NAVIGATION_OVERLAY_ENABLED) ?: false
            )
        }
        return overlayEnabled.get()
    }

    fun setNavigationOverlayEnabled(enabled: Boolean) {
        preferences.putBoolean(KEY_IS_NAVIGATION_OVERLAY_ENABLED, enabled)
        overlayLoaded.set(true)
        overlayEnabled.set(enabled)
    }

    companion object {
        /** Live chat and its FAQ are offered once the chat SDK is initialised. */
        val isLiveChatEnabled: Boolean get() = com.freshchat.consumer.sdk.Freshchat.isInitialised
        const val KEY_IS_NAVIGATION_OVERLAY_ENABLED = "isNavigationOverlayEnabled"
    }
}
