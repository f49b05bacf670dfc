/*
 * Back-icon click callback: invoking this no-argument function forwards to the controller's
 * onBackClicked and does nothing else.
 */
package com.garnofen.drive.android.flow.main.fileimport.page


/**
 * Handle navigation back action.
 */
internal class HeaderSelectionBackIconClickLambda(
    private val controller: HeaderMappingPageController
) : Function0<Unit> {
    fun onBackClicked() {
        controller.onBackClicked()
    }

    override operator fun invoke() = onBackClicked()
}
