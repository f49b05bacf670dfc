package app.core

/**
 * The driver's navigation overlay setting, as the route settings page switches it: read from and
 * written to the flags of the session's registered overlay (off while no session has registered).
 */
object NavigationOverlayPreferences {
    fun isEnabled(): Boolean = NavigationOverlayRegistry.flags()?.isNavigationOverlayEnabled() ?: false

    fun setEnabled(enabled: Boolean) {
        NavigationOverlayRegistry.flags()?.setNavigationOverlayEnabled(enabled)
    }
}
