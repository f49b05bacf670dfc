package com.garnofen.drive.mpp.location.geocode.aws.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Summary metadata from AWS geocoding response.
 *
 * @property dataSource Provider offering the data
 */
@Serializable
data class AwsGeocodeResponseSummaryJson(
  @SerialName("DataSource")
  val dataSource: String,
)
