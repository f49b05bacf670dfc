/*
 * Renders the imported-row preview inside a padded, full-width column that scrolls vertically with
 * the caller's scroll state. An empty row list hands drawing to the controller's empty-preview
 * function. Otherwise the controller draws each row in list order, with 4 dp gaps between rows.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnofen.drive.mpp.flow.main.csvimport.header.IndexedHeaderValue as PreviewRow

/**
 * Preview content showing file rows.
 */
internal class HeaderPreviewContentLambda(
    private val scrollState: ScrollState,
    private val rows: List<PreviewRow>,
    private val controller: HeaderMappingPageController
) {
    @Composable
    fun drawPreviewContent() {
        Column(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (rows.isEmpty()) {
                HeaderMappingPageController.drawEmptyPreview(controller)
            } else {
                // The spacer goes only before rows after the first, so three rows get two 4 dp
                // gaps and nothing sits above the first row.
                rows.forEachIndexed { index, row ->
                    if (index > 0) Spacer(modifier = Modifier.height(4.dp))
                    controller.drawPreviewRow(row)
                }
            }
        }
    }
}
