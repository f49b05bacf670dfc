package com.garnofen.drive.location.geocode.google.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Box given by its northeast and southwest corners, read from JSON keys of the same name.
 */
@Serializable
@GoogleWebGeocoderApi
data class GoogleBoundsJson(
    @SerialName("northeast")
    val northeast: GoogleGeoPoint,
    @SerialName("southwest")
    val southwest: GoogleGeoPoint,
) {
    // Keeps the plain object representation instead of the generated data class text.
    override fun toString(): String = super.toString()
}
