package com.garnofen.drive.mpp.location.directions.osrm.model

import kotlinx.serialization.Serializable

/**
 * A request coordinate as OSRM snapped it to the road: [location] is longitude, latitude.
 */
@Serializable
data class OsrmWaypointDto(
    val name: String? = null,
    val location: List<Double>,
    val distance: Double? = null,
)
