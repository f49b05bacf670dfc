/*
 * Summarises one manifest from JSON: its identity, display name, scheduled date, stop progress and
 * optional route metrics.
 */
package com.garnofen.drive.mpp.api.model

import app.core.ScheduleDate
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without defaults are required in the JSON, while globalId, distance and duration become
 * null when absent. Contextual fields take their serializer from the Json configuration's
 * serializers module.
 */
@Serializable
data class ManifestSummaryJson(
    val uuid: String,

    @SerialName("global_id")
    val globalId: String? = null,

    @SerialName("display_name")
    val displayName: String,

    @Contextual @SerialName("schedule_date")
    val scheduledDate: ScheduleDate,

    @SerialName("stop_count")
    val stopCount: Int,

    @SerialName("finished_stop_count")
    val finishedStopCount: Int,

    @SerialName("is_route_optimised")
    val isRouteOptimised: Boolean,

    @SerialName("distance")
    val routeDistance: Int? = null,

    @Contextual @SerialName("duration")
    val routeDuration: Long? = null
)
