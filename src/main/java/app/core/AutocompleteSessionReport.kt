package app.core

import com.garnofen.drive.mpp.api.endpoint.geocodereport.AutocompleteQueryEventJson
import com.garnofen.drive.mpp.location.autocomplete.AutocompleteSessionTerminationReason
import core.AutocompleteConfig

/** A finished autocomplete session as it is reported to the backend (the uploader's entity). */
typealias AutocompleteSessionReport = AutocompleteSessionState

/**
 * A session's report under the names the session token manager gives its fields, in the order the
 * state holds them.
 */
fun AutocompleteSessionState(
    queryId: String,
    startTime: Timestamp,
    endTime: Timestamp,
    terminationReason: AutocompleteSessionTerminationReason?,
    config: AutocompleteConfig,
    queryCount: Int,
    characterCount: Int,
    dedupedCharacterCount: Int,
    googleAutocompleteListenerCount: Int,
    geocoderSdkAutocompleteListenerCount: Int,
    terminated: Boolean,
    hasSelection: Boolean,
    wasRefined: Boolean,
    queries: List<AutocompleteQueryEventJson>,
    listeners: List<*>,
    selectedPlaceId: String?,
): AutocompleteSessionState = AutocompleteSessionState(
    sessionId = queryId, location = startTime, bounds = endTime, terminationReason = terminationReason,
    details = config, page = queryCount, pageCount = characterCount, pageIndex = dedupedCharacterCount,
    totalCount = googleAutocompleteListenerCount, pageSize = geocoderSdkAutocompleteListenerCount,
    exact = terminated, cached = hasSelection, complete = wasRefined, suggestions = queries,
    history = listeners, nextPageToken = selectedPlaceId,
)
