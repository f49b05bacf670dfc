/*
 * Dismissing refinement only sets showRefinementDialog to false and does not proceed.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

internal class RefinementDismissAction(
    private val controller: GeocodingReviewOverviewPageController
) {
    fun onDismiss() {
        controller.showRefinementDialog.value = false
    }
}
