/*
 * Click handler that routes a navigation click to the controller's back handling.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

internal class NavigationClickAction(
    private val controller: RefineRowGeocodePageController,
) : Function0<Unit> {
    override operator fun invoke() {
        controller.onBackPressed()
    }
}
