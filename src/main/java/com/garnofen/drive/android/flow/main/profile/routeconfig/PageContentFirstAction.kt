package com.garnofen.drive.android.flow.main.profile.routeconfig

/**
 * Wraps composer.goBack as a function object for the empty page action.
 */
internal class PageContentFirstAction(
    private val composer: RouteConfigSetupPageComposer
) : () -> Unit {

    override fun invoke() {
        composer.goBack()
    }
}
