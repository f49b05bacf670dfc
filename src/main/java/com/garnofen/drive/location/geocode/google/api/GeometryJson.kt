/*
 * Holds the geometry of a geocoding result, decoded by kotlinx.serialization. Each field defaults
 * to null when its JSON key is missing, and is a var, so it can be changed after decoding.
 */
package com.garnofen.drive.location.geocode.google.api

import com.garnofen.drive.location.geocode.google.GoogleLocationType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@GoogleWebGeocoderApi
@Serializable
data class GeometryJson(

        @SerialName("bounds")
        var bounds: GoogleBoundsJson? = null,

        @SerialName("location")
        var location: GoogleGeoPoint? = null,

        @SerialName("location_type")
        var locationType: GoogleLocationType? = null,

        @SerialName("viewport")
        var viewport: GoogleBoundsJson? = null
)
