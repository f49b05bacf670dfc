/*
 * Models the JSON status report for an optimisation task. Only the task id has an explicit
 * SerialName, so the other fields keep their Kotlin names as JSON keys.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.RouteOptimisationSolutionJson
import com.garnofen.drive.mpp.api.model.route.RouteItineraryDto
import com.garnofen.drive.mpp.api.model.route.issue.RouteRejectionErrorDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoTaskStatusResponseBody(
    @SerialName("ro_task_id")
    val roTaskId: String,
    val status: String,
    val progress: Double?,
    val solution: RouteOptimisationSolutionJson? = null,
    val itineraries: List<RouteItineraryDto>? = null,
    val solvingError: RouteRejectionErrorDto? = null
)
