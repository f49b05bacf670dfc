/*
 * A no-argument callback that clears the composer's current sub-screen when invoked.
 */
package com.garnofen.drive.android.flow.main.profile.routeconfig

internal class NavigationAppDialogDismissHandler(
    private val receiver: RouteConfigSetupPageComposer
) : () -> Unit {

    override fun invoke() {
        receiver.clearSubScreen()
    }
}
