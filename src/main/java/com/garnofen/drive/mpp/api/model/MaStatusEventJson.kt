package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A single status event, optionally tied to a manifest activity and a location. */
@Serializable
data class MaStatusEventJson(
    val uuid: String,
    @SerialName("manifest_activity_uuid")
    val manifestActivityUuid: String? = null,
    @SerialName("status_code")
    val statusCode: String,
    @SerialName("event_at")
    @Contextual
    val eventAt: DateTimeValue,
    val latitude: Double? = null,
    val longitude: Double? = null,
    @SerialName("location_at")
    @Contextual
    val locationAt: DateTimeValue? = null,
    val note: String? = null,
)
