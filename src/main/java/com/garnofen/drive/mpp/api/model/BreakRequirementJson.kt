/*
 * Maps a JSON break window, keyed in snake_case, to when a break may start, its length, an
 * optional driving limit and allowed segments.
 */
package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing max_driving_time becomes null and missing allowed_segments becomes empty; the other keys
 * are required.
 */
@Serializable
data class BreakRequirementJson(
    @SerialName("earliest_start_time")
    @Contextual val earliestStartTime: DateTimeValue,
    @SerialName("latest_start_time")
    @Contextual val latestStartTime: DateTimeValue,
    @SerialName("duration")
    @Contextual val duration: Long,
    @SerialName("max_driving_time")
    @Contextual val maxDrivingTime: Long? = null,
    @SerialName("allowed_segments")
    val allowedSegments: List<Long> = emptyList(),
)
