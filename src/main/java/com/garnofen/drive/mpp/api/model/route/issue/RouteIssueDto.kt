/*
 * Serializable issue with a type; the activity issue may be absent, defaulting to null.
 */
package com.garnofen.drive.mpp.api.model.route.issue

import kotlinx.serialization.Serializable

@Serializable
data class RouteIssueDto(val type: String, val activityIssue: ActivityRouteIssueDto? = null)
