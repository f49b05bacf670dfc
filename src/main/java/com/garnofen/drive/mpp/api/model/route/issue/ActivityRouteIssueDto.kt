/*
 * Serializable record pairing an activity id with its error type string.
 */
package com.garnofen.drive.mpp.api.model.route.issue

import kotlinx.serialization.Serializable

@Serializable
data class ActivityRouteIssueDto(
    val activityId: String,
    val errorType: String
)
