/*
 * Serializable summary of one autocomplete session that nests AutocompleteQueryEventJson entries
 * in its queries list, alongside the session's limits, counters, flags and place IDs. The start
 * and finish times are DateTimeValue fields marked @Contextual, so the Json instance that encodes
 * or decodes this report needs a contextual serializer registered for DateTimeValue.
 */
package com.garnofen.drive.mpp.api.endpoint.geocodereport

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property declares a default. When decoding, every key must therefore be present, including
 * the nullable termination reason, suggestions and terminal place ID, unless the Json
 * configuration relaxes this.
 */
@Serializable
data class AutocompleteSessionReportJson(
    @SerialName("session_token")
    val sessionToken: String,

    @Contextual
    @SerialName("started_at")
    val startedAt: DateTimeValue,

    @Contextual
    @SerialName("finished_at")
    val finishedAt: DateTimeValue,

    @SerialName("termination_reason")
    val terminationReason: String?,

    @Contextual
    @SerialName("max_duration")
    val maxSessionDuration: Long,

    @SerialName("autocomplete_max_requests_per_session")
    val maxRequestsPerSession: Int,

    @SerialName("min_chars_start")
    val minCharsBeforeFirstRequest: Int,

    @SerialName("min_chars_intra")
    val minCharsBetweenRequests: Int,

    // Aggregates
    @SerialName("autocomplete_request_count")
    val autocompleteRequestCount: Int,

    @SerialName("autocomplete_character_count")
    val autocompleteCharacterCount: Int,

    @SerialName("autocomplete_character_delta")
    val autocompleteCharacterDeltaCount: Int,

    @SerialName("android_geocode_count")
    val androidGeocodeCount: Int,

    @SerialName("web_geocode_count")
    val webGeocodeCount: Int,

    // Flags
    @SerialName("is_auto_place_id_lookup")
    val isAutoTerminationPlaceIdLookup: Boolean,

    @SerialName("is_on_demand_place_id_lookup")
    val isOnDemandPlaceIdLookup: Boolean,

    @SerialName("autocomplete_queries")
    val queries: List<AutocompleteQueryEventJson>,

    @SerialName("interim_place_ids")
    val interimPlaceIds: List<String>,

    @SerialName("terminal_place_id")
    val terminalPlaceId: String?
)
