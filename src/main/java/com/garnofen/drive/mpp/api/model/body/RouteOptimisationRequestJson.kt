/*
 * Models the request body that pairs a manifest id with its route configuration, sent under the
 * snake_case keys manifest_id and route_config.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.RouteOptimisationConfigJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RouteOptimisationRequestJson(
    @SerialName("manifest_id")
    val manifestId: String,
    @SerialName("route_config")
    val roConfig: RouteOptimisationConfigJson
)
