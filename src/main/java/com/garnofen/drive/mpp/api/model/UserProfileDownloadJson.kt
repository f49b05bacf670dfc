package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.location.DistanceUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The driver's profile as the server sends it.
 */
@Serializable
data class UserProfileDownloadJson(
    val id: String,
    val status: String,
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String? = null,
    val email: String,
    @SerialName("phone_number") val phoneNumber: String? = null,
    val country: CountryJson,
    @SerialName("secondary_countries") val secondaryCountries: List<CountryJson>? = null,
    val territory: BoundingBoxJson? = null,
    @SerialName("distance_unit") val distanceUnit: DistanceUnit,
    @SerialName("manifest_config") val manifestConfig: ManifestConfigJson,
)
