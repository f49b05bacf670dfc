/*
 * Describes a user account read through kotlinx.serialization, mapping snake_case wire keys onto
 * Kotlin properties, and gives it a compact text form for printing.
 */
package com.garnofen.drive.mpp.entity.profile.session

import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class User(
    @SerialName("id") val userId: String,
    @SerialName("email_address") val emailAddress: String,
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String?,
    @SerialName("phone_number") val phoneNumber: String?,
    @SerialName("country_code") val countryCode: Country,
    val secondaryCountries: List<Country> = emptyList(),
    val territory: BoundingBox?,
    @SerialName("distance_unit") val distanceUnit: DistanceUnit,
    @SerialName("manifest_config") val manifestConfig: ManifestConfig,
    val language: String?
) {
    /**
     * Labels each field with one or two letters, quotes only the id, email and first name, and
     * leaves language out entirely.
     */
    override fun toString() = "U(" +
            "i='$userId', " +
            "e='$emailAddress', " +
            "f='$firstName', " +
            "l=$lastName, " +
            "p=$phoneNumber, " +
            "c1=$countryCode, " +
            "c2=$secondaryCountries, " +
            "t=$territory, " +
            "d=$distanceUnit, " +
            "m=$manifestConfig, " +
            ")"


}
