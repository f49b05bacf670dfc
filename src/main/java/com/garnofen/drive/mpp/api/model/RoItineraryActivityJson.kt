package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Itinerary activity: its position in the itinerary, planned times,
 * travel metrics and location.
 */
@Serializable
data class RoItineraryActivityJson(
  val position: Int,
  @SerialName("position_type") val positionType: String? = null,
  @SerialName("activity_type") val activityType: String,
  @SerialName("manifest_activity_uuid") val manifestActivityUuid: String,

  @SerialName("arrive_at") @Contextual val arriveAt: DateTimeValue? = null,
  @SerialName("depart_at") @Contextual val departAt: DateTimeValue? = null,

  val distance: Int? = null,
  @SerialName("travel_duration") @Contextual val travelDuration: Long? = null,
  @SerialName("waiting_time") @Contextual val waitingTime: Long? = null,

  val location: RoLocationJson? = null,
)
