/*
 * Serializable end settings for an activity: an optional end time and waypoint, plus a required
 * location type, under snake_case JSON keys.
 */
package com.garnofen.drive.mpp.entity.manifest.model

import com.garnofen.drive.mpp.util.time.LocalTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EndActivityConfig(
    @SerialName("end_time")
    val endTime: LocalTime?,
    @SerialName("location_type")
    val locationType: EndLocationType,
    @SerialName("location")
    val location: Waypoint?,
)
