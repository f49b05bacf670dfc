/*
 * Holds one place decoded from JSON with capitalized keys, pairing a geometry with optional
 * address parts such as street, postal code and region.
 */
package com.garnofen.drive.mpp.location.geocode.aws.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Geometry has no default, so decoding fails when its key is absent; each other field is nullable
 * and falls back to null when its key is missing.
 */
@Serializable
data class AwsPlaceJson(
  @SerialName("Geometry")
  val geometry: AwsGeometryJson,
  @SerialName("AddressNumber")
  val addressNumber: String? = null,
  @SerialName("Country")
  val country: String? = null,
  @SerialName("Label")
  val label: String? = null,
  @SerialName("Municipality")
  val municipality: String? = null,
  @SerialName("Neighborhood")
  val neighborhood: String? = null,
  @SerialName("PostalCode")
  val postalCode: String? = null,
  @SerialName("Region")
  val region: String? = null,
  @SerialName("Street")
  val street: String? = null,
  @SerialName("SubRegion")
  val subRegion: String? = null
)
