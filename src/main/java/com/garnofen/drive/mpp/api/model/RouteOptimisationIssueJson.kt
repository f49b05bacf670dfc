/*
 * Holds one text message from a route optimisation solution's issues list.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.Serializable

@Serializable
data class RouteOptimisationIssueJson(
    val message: String
)
