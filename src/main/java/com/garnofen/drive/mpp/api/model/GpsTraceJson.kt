package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * GPS trace information
 *
 * @property version Trace version
 * @property encodedPolyline Encoded polyline of the GPS trace
 * @property timestamps Timestamps of the GPS trace
 */
@Serializable
data class GpsTraceJson(
    val version: Int,
    @SerialName("polyline5") val encodedPolyline: String,
    val timestamps: String
)
