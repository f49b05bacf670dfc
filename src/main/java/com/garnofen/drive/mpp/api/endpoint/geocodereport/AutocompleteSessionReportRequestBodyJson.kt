/*
 * Defines the serializable request body that sends a list of autocomplete session reports along
 * with the app's version code and name.
 */
package com.garnofen.drive.mpp.api.endpoint.geocodereport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The manifestId field has no default, so callers must always pass it, even as null.
 */
@Serializable
data class AutocompleteSessionReportRequestBodyJson(
    @SerialName("app_version_int")
    val appVersionInt: Int,
    @SerialName("app_version_name")
    val appVersionName: String,
    @SerialName("manifest_id")
    val manifestId: String?,

    @SerialName("autocomplete_sessions")
    val autocompleteSessions: List<AutocompleteSessionReportJson>,
)
