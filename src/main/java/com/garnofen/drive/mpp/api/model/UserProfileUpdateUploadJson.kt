package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.location.DistanceUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The driver's profile as the app uploads it after an edit.
 */
@Serializable
data class UserProfileUpdateUploadJson(
    val id: String,
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String? = null,
    val email: String,
    @SerialName("phone_number") val phoneNumber: String? = null,
    @SerialName("country_iso2") val countryIso2: String,
    @SerialName("secondary_countries") val secondaryCountries: List<String>,
    val territory: BoundingBoxJson? = null,
    @SerialName("distance_unit") val distanceUnit: DistanceUnit? = null,
    @SerialName("manifest_config") val manifestConfig: ManifestConfigJson,
)
