package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Local id of an entity paired with its global id, which may still be null.
 *
 * Both global_id and local_id must be present on the wire.
 */
@Serializable
data class EntityIdUploadJson(
    @SerialName("global_id")
    val globalId: String?,
    @SerialName("local_id")
    val localId: String
)
