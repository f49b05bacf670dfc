/*
 * Passes each string it receives to the composer as a transient error message, so it fits any
 * (String) -> Unit callback.
 */
package com.garnofen.drive.android.flow.main.profile.routeconfig

internal class StartTimeDialogMessageHandler (
    private val receiver: RouteConfigSetupPageComposer
) : (String) -> Unit {

    override fun invoke(message: String) {
        receiver.showTransientErrorMessage(message)
    }
}
