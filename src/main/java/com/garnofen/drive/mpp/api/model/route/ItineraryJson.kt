/*
 * Holds an itinerary decoded from JSON, renaming snake_case keys such as created_at and activities
 * onto Kotlin properties.
 */
package com.garnofen.drive.mpp.api.model.route

import com.garnofen.drive.mpp.api.model.RoItineraryActivityJson
import com.garnofen.drive.mpp.api.model.RouteOptimisationIssueJson
import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The Json instance needs a contextual serializer for DateTimeValue; a missing issues or
 * route_stats_estimate key decodes as an empty list or null.
 */
@Serializable
data class ItineraryJson(
    val id: String,
    @SerialName("created_at")
    @Contextual
    val createdAt: DateTimeValue,

    @SerialName("activities")
    val manifestActivities: List<RoItineraryActivityJson>,
    val issues: List<RouteOptimisationIssueJson> = emptyList(),

    @SerialName("route_stats_estimate")
    val routeStatsEstimate: RouteStatsJson? = null
)
