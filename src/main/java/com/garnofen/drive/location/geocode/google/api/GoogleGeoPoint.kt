/*
 * Deserializes a geocoder JSON point, reading its "lat" and "lng" keys as the LatLng2 latitude and
 * longitude.
 */
package com.garnofen.drive.location.geocode.google.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.core.LatLng2

@Serializable
@GoogleWebGeocoderApi
data class GoogleGeoPoint(
    @SerialName("lat")
    override val latitude: Double,
    @SerialName("lng")
    override val longitude: Double,
) : LatLng2
