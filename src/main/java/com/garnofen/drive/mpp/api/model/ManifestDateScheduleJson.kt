/*
 * Pairs one schedule date with its manifest summaries for JSON; the date needs a contextual
 * ScheduleDate serializer registered.
 */
package com.garnofen.drive.mpp.api.model

import app.core.ScheduleDate
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ManifestDateScheduleJson(
    @Contextual
    val date: ScheduleDate,
    @SerialName("scheduled_manifests")
    val scheduledManifests: List<ManifestSummaryJson>
)
