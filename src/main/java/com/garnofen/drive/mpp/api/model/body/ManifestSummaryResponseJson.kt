/*
 * Serializable response body pairing a schedule date with its scheduled manifest summaries.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.ManifestSummaryJson
import app.core.ScheduleDate
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ManifestSummaryResponseJson(
    @Contextual val date: ScheduleDate,
    @SerialName("scheduled_manifests") val scheduledManifests: List<ManifestSummaryJson>
)
