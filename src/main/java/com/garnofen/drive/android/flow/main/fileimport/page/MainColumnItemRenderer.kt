/*
 * Adds the file import summary to a column, followed by a fixed 22.dp spacer. The counts are taken
 * from a FileImportReviewState.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewState

internal class MainColumnItemRenderer(
    private val controller: GeocodingReviewOverviewPageController,
    private val fileImportReviewState: FileImportReviewState
) {
    @Composable
    fun ColumnScope.renderColumnItem() {
        // Rows without parsing errors count as imported, and green-and-orange rows count as
        // geocoded. These two values feed the summary's subtraction.
        controller.FileImportSummary(
            totalFileRows = fileImportReviewState.totalRowCount,
            totalRowsImported = fileImportReviewState.rowsWithoutParsingErrors,
            totalRowsGeocoded = fileImportReviewState.greenAndOrangeRows
        )
        Spacer(Modifier.height(22.dp))
    }
}
