package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Geographic location given by latitude and longitude.
 */
@Serializable
data class RoLocationJson(
  @SerialName("lat") val latitude: Double,
  @SerialName("lng") val longitude: Double,
)
