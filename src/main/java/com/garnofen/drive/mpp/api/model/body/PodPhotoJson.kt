/*
 * Maps a JSON photo record, tied to a manifest activity UUID, to Kotlin properties.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PodPhotoJson(
    @SerialName("id")
    val id: String,
    @SerialName("manifest_activity_uuid")
    val manifestActivityUuid: String,
    val description: String? = null,
    @SerialName("event_at")
    @Contextual
    val eventAt: DateTimeValue,
    @SerialName("image_format")
    val imageFormat: String,
    @SerialName("image_url")
    val imageUrl: String
)
