/*
 * JSON response body for a GPS trace download, tying the trace to its manifest uuid.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.GpsTraceJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing gps_trace key decodes to null instead of failing.
 */
@Serializable
data class GpsTraceDownloadResponseJson(
    @SerialName("manifest_uuid")
    val manifestUuid: String,
    @SerialName("gps_trace")
    val gpsTrace: GpsTraceJson? = null,
)
