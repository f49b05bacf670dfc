package com.garnofen.drive.mpp.location.geocode.aws.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Geometry representing a point location.
 *
 * @property point Coordinates array of the point, or null when absent
 */
@Serializable
data class AwsGeometryJson(
  @SerialName("Point")
  val point: List<Double>? = null,
)
