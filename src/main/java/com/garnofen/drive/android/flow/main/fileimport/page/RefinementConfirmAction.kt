/*
 * Confirming refinement sets showRefinementDialog to false, then calls reviewActions.proceed().
 */
package com.garnofen.drive.android.flow.main.fileimport.page

internal class RefinementConfirmAction(
    private val controller: GeocodingReviewOverviewPageController
) {
    fun onConfirm() {
        controller.showRefinementDialog.value = false
        controller.reviewActions.proceed()
    }
}
