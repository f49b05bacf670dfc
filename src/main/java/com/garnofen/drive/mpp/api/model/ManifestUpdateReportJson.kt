/*
 * Reports which manifest, activity, consignment and location entities an update touched, as read
 * from JSON.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any key may be absent from the JSON.
 */
@Serializable
data class ManifestUpdateReportJson(
    @SerialName("manifest_entity_id")
    val manifestEntityId: EntityIdJson? = null,

    @SerialName("activity_updates")
    val activityUpdates: List<EntityIdJson>? = null,

    @SerialName("consignment_updates")
    val consignmentUpdates: List<EntityIdJson>? = null,

    @SerialName("location_updates")
    val locationUpdates: List<LocationEntityUpdate>? = null
)
