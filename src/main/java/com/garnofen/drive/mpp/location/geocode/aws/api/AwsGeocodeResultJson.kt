package com.garnofen.drive.mpp.location.geocode.aws.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Individual location result from AWS geocoding.
 *
 * @property place Place object with location details matching the query
 */
@Serializable
data class AwsGeocodeResultJson(
  @SerialName("Place")
  val place: AwsPlaceJson,
)
