package com.garnofen.drive.android.flow.main.fileimport.page

/**
 * Suspends until the controller has collapsed the bottom sheet, so callers must run it from a
 * coroutine.
 */
internal suspend fun refreshStopRow(controller: GeocodingReviewOverviewPageController) {
    controller.collapseBottomSheet()
}
