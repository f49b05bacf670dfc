package com.garnofen.drive.android.flow.main.profile.routeconfig

/**
 * Calls the same composer.goBack as PageContentFirstAction; the two differ only in type.
 */
internal class PageContentSecondAction(
    private val composer: RouteConfigSetupPageComposer
) : () -> Unit {

    override fun invoke() {
        composer.goBack()
    }
}
