/*
 * Holds one decoded OSRM route: distance, duration, geometry, optional weight fields and its legs.
 */
package com.garnofen.drive.mpp.location.directions.osrm.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.core.OsrmGeometry

@Serializable
data class OsrmRoute(
    val distance: Double,
    val duration: Double,
    val geometry: OsrmGeometry,
    val weight: Double?,
    @SerialName("weight_name")
    val weightName: String?,
    val legs: List<RouteLeg>,
) {
    /**
     * A fixed marker, so printing a route never dumps its geometry or legs.
     */
    override fun toString(): String = "{O-Ro}"
}
