package com.garnofen.drive.android.flow.main.fileimport.page

import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewState
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileReviewMapState

/**
 * The geocoding review page's state (FileImportReviewPresenter publishes it): the rows by quality,
 * their map markers, and the counts the page's summary shows.
 */
data class ReviewViewState(
    val reviewState: FileImportReviewState,
    val mapState: FileReviewMapState,
) {
    /** Every row of the file, those that failed to parse included. */
    val totalFileRows: Int get() = reviewState.totalRowCount

    /** The rows that parsed and were imported. */
    val totalRowsImported: Int get() = reviewState.rowsWithoutParsingErrors

    /** The imported rows that have a location (green or orange). */
    val totalRowsGeocoded: Int get() = reviewState.greenAndOrangeRows
}
