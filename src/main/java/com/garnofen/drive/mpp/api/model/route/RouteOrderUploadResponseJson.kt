/*
 * Models the JSON reply to a route order upload: whether the order was accepted, plus an optional
 * itinerary.
 */
package com.garnofen.drive.mpp.api.model.route

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing itinerary key decodes as null; a missing rejected list decodes as empty, but an
 * explicit JSON null stays null.
 */
@Serializable
data class RouteOrderUploadResponseJson(
    @SerialName("is_accepted") val isAccepted: Boolean,
    @SerialName("itinerary") val itinerary: ItineraryJson? = null,
    @SerialName("rejected_activity_ids") val rejectedActivityUuids: List<String>? = emptyList(),
)
