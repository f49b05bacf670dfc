/*
 * Holds route totals decoded from JSON; each field is null when its key is absent.
 */
package com.garnofen.drive.mpp.api.model.route

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three time fields get their serializer contextually from the format's serializers module,
 * which may override plain Long decoding; distance does not.
 */
@Serializable
data class RouteStatsJson(
    @SerialName("total_time") @Contextual val totalTime: Long? = null,
    @SerialName("travel_time") @Contextual val travelTimeSec: Long? = null,
    @SerialName("waiting_time") @Contextual val waitingTimeSec: Long? = null,
    @SerialName("distance") val drivingDistance: Int? = null,
)
