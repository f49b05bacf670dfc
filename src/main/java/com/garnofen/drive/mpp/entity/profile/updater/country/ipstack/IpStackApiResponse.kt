/*
 * Holds the geocoding reply's fields; any field absent from the JSON decodes to null.
 */
package com.garnofen.drive.mpp.entity.profile.updater.country.ipstack

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IpStackApiResponse(
    @SerialName("country_code")
    val countryCode: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
