/*
 * When invoked, empties the query state and restores the filtered list to every available header,
 * undoing any search.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.runtime.MutableState
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader as ColumnHeader

/**
 * Clear the filter query and reset displayed headers.
 */
internal class HeaderSelectionClearClickLambda(
    private val availableHeaders: List<ColumnHeader>,
    private val filterQuery: MutableState<String>,
    private val filteredHeaders: MutableState<List<ColumnHeader>>
) : Function0<Unit> {
    fun clearFilter() {
        filterQuery.value = ""
        // Restoring the full list directly avoids re-running the filter on an empty query.
        filteredHeaders.value = availableHeaders
    }

    override operator fun invoke() = clearFilter()
}
