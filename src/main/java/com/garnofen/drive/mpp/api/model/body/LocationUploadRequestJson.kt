/*
 * JSON request body that uploads one GPS trace for a manifest; both keys are required when
 * decoding.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.GpsTraceJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LocationUploadRequestJson(
    @SerialName("manifest_id")
    val manifestId: String,
    @SerialName("gps_trace")
    val gpsTrace: GpsTraceJson,
)
