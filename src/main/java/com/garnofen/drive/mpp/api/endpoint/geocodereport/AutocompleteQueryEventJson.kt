/*
 * Serializable record of one typed autocomplete query, with milliseconds elapsed since the
 * previous event and its suggestions, which may be null.
 */
package com.garnofen.drive.mpp.api.endpoint.geocodereport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AutocompleteQueryEventJson(
    @SerialName("query")
    val query: String,

    @SerialName("delta_ms")
    val millisSincePrevious: Long,

    @SerialName("autocomplete_suggestions")
    val autocompleteSuggestions: List<String>?
)
