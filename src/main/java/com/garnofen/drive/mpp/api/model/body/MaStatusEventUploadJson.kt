/*
 * JSON request body that uploads a batch of activity status events for one manifest; an empty list
 * encodes as [].
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.MaStatusEventJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MaStatusEventUploadJson(
    @SerialName("manifest_id")
    val manifestId: String,
    @SerialName("activity_status_events")
    val activityStatusEvents: List<MaStatusEventJson>,
)
