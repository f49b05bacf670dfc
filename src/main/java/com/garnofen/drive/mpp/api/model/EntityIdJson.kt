package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Global and local id of an entity; both are required.
 */
@Serializable
data class EntityIdJson(
    @SerialName("global_id")
    val globalId: String,
    @SerialName("local_id")
    val localId: String
)
