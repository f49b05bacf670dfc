package com.garnofen.drive.mpp.location.directions.osrm.model

import kotlinx.serialization.Serializable

/**
 * One leg of an OSRM route, between two consecutive waypoints: metres and seconds.
 */
@Serializable
data class RouteLeg(
    val distance: Double,
    val duration: Double,
)
