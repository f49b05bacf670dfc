/*
 * Every action except returning to the app and dismissing names its stop by string id, and the
 * implementer decides how each one is carried out.
 */
package app.core

/**
 * Where the active manifest's overlay, its foreground service and host screen send the driver:
 * open the finish of the stop being driven to (the navigation overlay's finish button), finish a
 * stop or navigate to one (the service notification's actions), bring the app back to the front
 * (the open-in-app button), and leave the active manifest (the host's exit and dismiss requests).
 * The active manifest's presenter is it.
 */
interface OverlayNavigator {
    fun openFinishStop(stopId: String)

    fun finishStop(stopId: String)

    fun navigateTo(stopId: String)

    fun returnToApp()

    fun dismiss()
}
