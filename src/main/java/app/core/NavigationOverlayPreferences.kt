/*
 * Reads the overlay switch from the registry's flags, and writes it through the registered manager
 * when there is one.
 */
package app.core

import com.garnofen.drive.android.flow.main.activemanifest.overlay.NavigationOverlayManager

/**
 * The driver's navigation overlay setting, as the route settings page switches it: read from and
 * written to the flags of the session's registered overlay (off while no session has registered).
 * Switching it on goes through the registered overlay manager, which asks for the system's overlay
 * permission first and stores what the driver granted.
 */
object NavigationOverlayPreferences {
    /**
     * When no flags are registered, the setting reads as off.
     */
    fun isEnabled(): Boolean = NavigationOverlayRegistry.flags()?.isNavigationOverlayEnabled() ?: false

    fun setEnabled(enabled: Boolean) {
        // A registered manager of some other OverlayManager type is treated as absent, so the
        // flags are written directly without the permission step.
        val manager = NavigationOverlayRegistry.manager() as? NavigationOverlayManager
        if (manager != null) {
            manager.setNavigationOverlayPreference(enabled)
        } else {
            // When there is neither a manager nor any flags, the change is lost.
            NavigationOverlayRegistry.flags()?.setNavigationOverlayEnabled(enabled)
        }
    }
}
