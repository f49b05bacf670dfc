/*
 * Serializable holder for a single error code string.
 */
package com.garnofen.drive.mpp.api.model.route.issue

import kotlinx.serialization.Serializable

@Serializable
data class RouteRejectionErrorDto(
    val code: String
)
