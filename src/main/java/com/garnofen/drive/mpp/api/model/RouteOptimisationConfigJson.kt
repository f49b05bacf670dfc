/*
 * Maps the required auto_calculate_route JSON flag to a Boolean; input without that key fails to
 * decode.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RouteOptimisationConfigJson(
    @SerialName("auto_calculate_route")
    val autoCalculateRoute: Boolean
)
