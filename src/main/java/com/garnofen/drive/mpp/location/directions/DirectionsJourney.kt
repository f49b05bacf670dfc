/*
 * Holds one serializable route result: the provider that produced it, its ordered segments, total
 * distance and duration, and its start and end points.
 */
package com.garnofen.drive.mpp.location.directions

import app.core.Duration
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.model.GeoPoint
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DirectionsJourney(
    @SerialName("directions_provider")
    val directionsProvider: DirectionsProvider,

    val segments: List<DirectionsSegment>,

    @Contextual
    val distance: Distance,
    @Contextual
    val duration: Duration,

    @SerialName("duration_traffic")
    @Contextual
    val durationInTraffic: Duration? = null,

    @SerialName("start_location")
    val startLocation: GeoPoint,

    @SerialName("end_location")
    val endLocation: GeoPoint,

    @SerialName("start_address")
    val startAddress: String? = null,

    @SerialName("end_address")
    val endAddress: String? = null,
)
