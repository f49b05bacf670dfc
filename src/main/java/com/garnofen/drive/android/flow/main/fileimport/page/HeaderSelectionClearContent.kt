/*
 * Draws a clear-search icon button whose tap runs HeaderSelectionClearClickLambda over the same
 * query and filtered-list states, emptying the query and restoring every header.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader as ColumnHeader

/**
 * Clear button that appears when search is active.
 */
private class HeaderSelectionClearContent(
    private val filterQuery: MutableState<String>,
    private val availableHeaders: List<ColumnHeader>,
    private val filteredHeaders: MutableState<List<ColumnHeader>>
) {
    @Composable
    fun drawClearButton() {
        // Blank means empty or whitespace only: "a" shows the button, "  " hides it; reading the
        // state here makes the button disappear once clearing empties the query.
        if (filterQuery.value.isNotBlank()) {
            IconButton(
                onClick = HeaderSelectionClearClickLambda(availableHeaders, filterQuery, filteredHeaders)
            ) {
                Icon(
                    imageVector = Icons.Default.Clear,
                    contentDescription = "Clear"
                )
            }
        }
    }
}
