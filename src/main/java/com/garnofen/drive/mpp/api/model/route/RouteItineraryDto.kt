/*
 * Carries an itinerary whose JSON keys are the camelCase property names themselves, since no field
 * is renamed.
 */
package com.garnofen.drive.mpp.api.model.route

import com.garnofen.drive.mpp.api.model.route.issue.RouteIssueDto
import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Only issues may be absent, and then it stays null rather than an empty list.
 */
@Serializable
data class RouteItineraryDto(
    val id: String,
    val sourceType: String,
    @Contextual
    val createdAt: DateTimeValue,
    val activities: List<ItineraryActivityDto>,
    val routeStatsEstimate: RouteStatsJson,
    val issues: List<RouteIssueDto>? = null
)
