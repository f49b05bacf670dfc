package app.core

/**
 * Where the active manifest's overlay and host screen send the driver: finish the stop being
 * driven to (the navigation overlay's finish button), bring the app back to the front (its
 * open-in-app button), and leave the active manifest (the host's exit and dismiss requests).
 * The active manifest's presenter is it.
 */
interface OverlayNavigator {
    fun openFinishStop(stopId: String)

    fun returnToApp()

    fun dismiss()
}
