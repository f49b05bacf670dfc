/*
 * Maps a JSON signature record, tied to a manifest activity UUID, to Kotlin properties, with an
 * optional signer.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Without a registered contextual DateTimeValue serializer, encoding or decoding fails; a missing
 * signed_by key becomes null.
 */
@Serializable
data class PodSignatureJson(
    @SerialName("id")
    val id: String,
    @SerialName("manifest_activity_uuid")
    val manifestActivityUuid: String,
    @SerialName("signed_by")
    val signedBy: String? = null,
    @SerialName("event_at")
    @Contextual
    val eventAt: DateTimeValue,
    @SerialName("image_format")
    val imageFormat: String,
    @SerialName("image_url")
    val imageUrl: String
)
