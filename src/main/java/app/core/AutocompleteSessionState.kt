/*
 * Holds one autocomplete session's state: ids, paging counters, flags, untyped suggestion and
 * history lists, and an optional token and termination reason.
 */
package app.core

import com.garnofen.drive.mpp.location.autocomplete.AutocompleteSessionTerminationReason

data class AutocompleteSessionState(
    val sessionId: String,
    val location: Timestamp,
    val bounds: Timestamp,
    val terminationReason: AutocompleteSessionTerminationReason?,
    val details: core.AutocompleteConfig,
    val page: Int,
    val pageCount: Int,
    val pageIndex: Int,
    val totalCount: Int,
    val pageSize: Int,
    val exact: Boolean,
    val cached: Boolean,
    val complete: Boolean,
    val suggestions: List<*>,
    val history: List<*>,
    val nextPageToken: String?,
) {

    /**
     * This replaces the generated data class text with the default class-name-and-hash form, so
     * field values are not printed.
     */
    override fun toString(): String = super.toString()
}
