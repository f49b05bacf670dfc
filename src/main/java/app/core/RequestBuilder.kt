/*
 * Builds the report body from a list of session states: build sets the version fields and maps
 * each session through toJson. toJson reads the session's fields by the mapping given above it and
 * derives the interim place ids from the session's queries. dateTimeOf converts either timestamp
 * to a DateTimeValue.
 */
package app.core

import com.garnofen.drive.mpp.api.endpoint.geocodereport.AutocompleteQueryEventJson
import com.garnofen.drive.mpp.api.endpoint.geocodereport.AutocompleteSessionReportJson
import com.garnofen.drive.mpp.api.endpoint.geocodereport.AutocompleteSessionReportRequestBodyJson
import com.garnofen.drive.mpp.util.time.DateTimeValue

/**
 * The body of an autocomplete session report upload: the app's version, the id the uploader
 * sends it under, and each finished session with its limits (from the session's config, the
 * Google module's AutocompleteThrottler, with its minimum characters), counts, queries and place ids.
 */
class RequestBuilder(
    private val appVersionInt: Int,
    private val appVersionName: String,
) {
    /**
     * sessionId becomes the body's manifestId and may be null; an empty session list yields an
     * empty autocompleteSessions list.
     */
    fun build(sessionId: String?, sessions: List<AutocompleteSessionState>): AutocompleteSessionReportRequestBodyJson =
        AutocompleteSessionReportRequestBodyJson(
            appVersionInt = appVersionInt,
            appVersionName = appVersionName,
            manifestId = sessionId,
            autocompleteSessions = sessions.map(::toJson),
        )

    // The state holds the session under the token manager's names: location/bounds are its start
    // and end, page..pageSize its counts, exact/cached its place id lookups, suggestions its
    // queries and nextPageToken the place finally picked.
    private fun toJson(session: AutocompleteSessionState): AutocompleteSessionReportJson {
        // Only suggestion entries that are query events count; entries of other kinds are dropped.
        val queries = session.suggestions.filterIsInstance<AutocompleteQueryEventJson>()
        // Throttle limits exist only on an AutocompleteThrottler; any other details type reports 0
        // for both minimum-character fields.
        val throttler = session.details as? AutocompleteThrottler
        // Interim place ids are all the queries' suggestions flattened, with duplicates removed in
        // first-seen order. For example, queries suggesting [a, b] and [b, c] give [a, b, c], and
        // a null suggestion list adds nothing.
        return AutocompleteSessionReportJson(
            sessionToken = session.sessionId,
            startedAt = dateTimeOf(session.location),
            finishedAt = dateTimeOf(session.bounds),
            terminationReason = session.terminationReason?.name,
            maxSessionDuration = session.details.timers().rawValue,
            maxRequestsPerSession = session.details.requestLimit(),
            minCharsBeforeFirstRequest = throttler?.minQueryLength ?: 0,
            minCharsBetweenRequests = throttler?.minRefineLength ?: 0,
            autocompleteRequestCount = session.page,
            autocompleteCharacterCount = session.pageCount,
            autocompleteCharacterDeltaCount = session.pageIndex,
            androidGeocodeCount = session.pageSize,
            webGeocodeCount = session.totalCount,
            isAutoTerminationPlaceIdLookup = session.exact,
            isOnDemandPlaceIdLookup = session.cached,
            queries = queries,
            interimPlaceIds = queries.flatMap { it.autocompleteSuggestions.orEmpty() }.distinct(),
            terminalPlaceId = session.nextPageToken,
        )
    }

    /**
     * A timestamp that is already a DateTimeValue is used as it is; any other is rebuilt from its
     * epoch milliseconds.
     */
    private fun dateTimeOf(timestamp: Timestamp): DateTimeValue =
        timestamp as? DateTimeValue ?: DateTimeValue.ofMillis(timestamp.epochMillis)
}
