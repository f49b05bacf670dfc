/*
 * Top-level OSRM route reply, holding the status code, waypoints and candidate routes.
 */
package com.garnofen.drive.mpp.location.directions.osrm.model

import kotlinx.serialization.Serializable

// Response model
@Serializable
data class OsrmRouteApiResponse(
    val code: String,
    val waypoints: List<OsrmWaypointDto>,
    val routes: List<OsrmRoute>,
) {
    /**
     * Fixed text keeps logs from printing waypoint and route contents.
     */
    override fun toString(): String = "{O-RAPR}"
}
