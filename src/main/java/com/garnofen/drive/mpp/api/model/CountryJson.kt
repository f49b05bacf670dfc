/*
 * Serializable country record that maps the JSON keys display_name_en, display_name_local,
 * iso_alpha2 and iso_alpha3 onto Kotlin properties.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four properties are required non-null strings, so decoding fails if any key is missing.
 */
@Serializable
data class CountryJson(
    @SerialName("display_name_en") val displayNameEn: String,
    @SerialName("display_name_local") val displayNameLocal: String,
    @SerialName("iso_alpha2") val alpha2: String,
    @SerialName("iso_alpha3") val alpha3: String
)
