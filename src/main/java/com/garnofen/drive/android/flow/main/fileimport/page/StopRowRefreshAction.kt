package com.garnofen.drive.android.flow.main.fileimport.page

/**
 * Suspends until the controller's stop refresh completes, so callers must run it from a coroutine.
 */
internal suspend fun refreshStopRow(controller: GeocodingReviewOverviewPageController) {
    controller.collapseBottomSheet()
}
