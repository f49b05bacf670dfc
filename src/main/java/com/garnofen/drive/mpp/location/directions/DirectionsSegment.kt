/*
 * Describes one leg of a route as a serializable record: its distance, duration, endpoints, the
 * points along it and optional HTML instructions.
 */
package com.garnofen.drive.mpp.location.directions

import app.core.Duration
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.model.GeoPoint
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * html_instructions has no default, so its key must appear in input, even with a null value.
 */
@Serializable
data class DirectionsSegment(
    @Contextual
    val distance: Distance,

    @Contextual
    val duration: Duration,

    @SerialName("start_location")
    val startLocation: GeoPoint,

    @SerialName("end_location")
    val endLocation: GeoPoint,

    val path: List<GeoPoint>,

    @SerialName("html_instructions")
    val htmlInstructions: String?
)
