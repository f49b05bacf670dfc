/*
 * Serializable settings for a manifest's start activity: an optional start time, the start
 * location type and an optional waypoint, under snake_case keys such as start_time.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.util.time.LocalTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StartActivityConfig(
    @SerialName("start_time")
    val startTime: LocalTime?,
    @SerialName("start_location_type")
    val locationType: StartLocationType,
    @SerialName("location")
    val startLocation: Waypoint?,
)
