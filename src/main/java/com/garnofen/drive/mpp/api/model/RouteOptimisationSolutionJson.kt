package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent "distance" decodes as null and absent "issues" as an empty list. The other keys are
 * required, and calculated_at needs a DateTimeValue serializer from the serializers module.
 */
@Serializable
data class RouteOptimisationSolutionJson(
    // total duration of driving in a route
    @SerialName("travel_time")
    @Contextual
    val travelTimeSec: Long,

    // total duration of waiting time in a route
    @SerialName("waiting_time")
    @Contextual
    val waitingTimeSec: Long,

    // total distance of driving
    @SerialName("distance")
    val drivingDistance: Int? = null,

    @SerialName("activities")
    val manifestActivities: List<RoItineraryActivityJson>,

    @SerialName("calculated_at")
    @Contextual
    val calculatedAt: DateTimeValue,

    @SerialName("issues")
    val issues: List<RouteOptimisationIssueJson> = listOf()
)
