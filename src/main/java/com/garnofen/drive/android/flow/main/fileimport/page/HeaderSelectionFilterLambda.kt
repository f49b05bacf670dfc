/*
 * Filters headers as the user types, storing the raw query and keeping each header whose
 * lowercased name contains the query with spaces removed.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.runtime.MutableState
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader as ColumnHeader

/**
 * Filter available column headers based on user input.
 */
internal class HeaderSelectionFilterLambda(
    private val availableHeaders: List<ColumnHeader>,
    private val filterQuery: MutableState<String>,
    private val filteredHeaders: MutableState<List<ColumnHeader>>
) : Function1<String, Unit> {
    fun filterHeaders(query: String) {
        filterQuery.value = query
        val normalizedQuery = query.lowercase().replace(" ", "")
        filteredHeaders.value = availableHeaders.filter { header ->
            val headerText = header.displayName.lowercase()
            // Names are tried as is, then without spaces, underscores and hyphens, so query "First
            // Name" becomes "firstname" and matches "First_Name".
            headerText.contains(normalizedQuery) ||
                headerText.replace(" ", "").replace("_", "").replace("-", "")
                    .contains(normalizedQuery)
        }
    }

    override operator fun invoke(query: String) = filterHeaders(query)
}
