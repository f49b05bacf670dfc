/*
 * Wraps the schedule response, whose JSON key manifest_calendar holds a list of per-date manifest
 * schedules.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ManifestScheduleResponseBody(
    @SerialName("manifest_calendar")
    val manifestSchedules: List<ManifestDateScheduleJson>
)
