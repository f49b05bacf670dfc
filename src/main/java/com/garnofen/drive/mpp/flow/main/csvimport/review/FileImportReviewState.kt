/*
 * Holds the review rows of a file import, split into green, orange, red and parsing-error lists,
 * and derives counts and completion flags from them once at construction.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.review

import app.core.FileImportReviewRow

data class FileImportReviewState(
    val greenRows: List<FileImportReviewRow>,
    val orangeRows: List<FileImportReviewRow>,
    val redRows: List<FileImportReviewRow>,
    val parsingErrorRows: List<FileImportReviewRow>,
) {
    /**
     * Counts every row, including parsing errors; for example 3 green, 1 orange, 2 red and 1
     * parsing error give 7, and the next sum gives 6.
     */
    val totalRowCount: Int = greenRows.size + orangeRows.size + redRows.size + parsingErrorRows.size

    val rowsWithoutParsingErrors: Int = greenRows.size + orangeRows.size + redRows.size

    val greenAndOrangeRows: Int = greenRows.size + orangeRows.size
    val noRedRows: Boolean = redRows.isEmpty()

    /** Whether the review can end: no row is red or still being looked up again. */
    val isComplete: Boolean = noRedRows && (greenRows + orangeRows).none { it.isGeocodingInProgress }

    companion object {
        /**
         * With every list empty all counts are 0, and isComplete is true because there are no red
         * rows and none are being looked up.
         */
        fun empty(): FileImportReviewState {
            return FileImportReviewState(
                greenRows = emptyList(),
                orangeRows = emptyList(),
                redRows = emptyList(),
                parsingErrorRows = emptyList(),
            )
        }
    }
}
