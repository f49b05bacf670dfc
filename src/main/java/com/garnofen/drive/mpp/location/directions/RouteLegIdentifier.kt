/*
 * Keys a route leg by its two activities and their geographic points; data-class equality compares
 * all four fields.
 */
package com.garnofen.drive.mpp.location.directions

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.location.model.GeoPoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The two point fields serialize under the waypoint-id keys, so stored JSON must use those names.
 */
@Serializable
data class RouteLegIdentifier(
    val originActivityId: ActivityId,
    @SerialName("originWaypointId")
    val originLocation: GeoPoint,
    val destinationActivityId: ActivityId,
    @SerialName("destinationWaypointId")
    val destinationLocation: GeoPoint,
)
