package com.garnofen.drive.mpp.location.geocode.aws.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response from AWS Location Service geocoding API.
 *
 * @property results List of location results matching the query
 * @property summary Metadata about the response including data source
 */
@Serializable
data class AwsGeocodeResponse(
  @SerialName("Results")
  val results: List<AwsGeocodeResultJson>,
  @SerialName("Summary")
  val summary: AwsGeocodeResponseSummaryJson,
)
