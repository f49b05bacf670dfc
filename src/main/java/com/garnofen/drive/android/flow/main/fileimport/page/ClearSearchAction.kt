/*
 * Clears the search query and reports the now empty query to the presenter, so both stay in step.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

internal class ClearSearchAction(
    private val controller: RefineRowGeocodePageController,
) : Function0<Unit> {
    override operator fun invoke() {
        controller.setSearchQuery("")
        controller.presenter.onAutocompleteQueryUpdated("")
    }
}
