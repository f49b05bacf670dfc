package com.garnofen.drive.location.geocode.google.api

import com.garnofen.drive.location.geocode.google.AddressType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds a single result of the Geocoding response as returned by the Web Geocoding http api
 */
@GoogleWebGeocoderApi
@Serializable
data class GoogleGeocodingResultJson(
        @SerialName("address_components")
        val addressComponents: List<AddressComponent>,

        @SerialName("formatted_address")
        val formattedAddress: String,

        @SerialName("postcode_localities")
        val postcodeLocalities: List<String> = emptyList(),

        @SerialName("geometry")
        val geometry: GeometryJson,

        @SerialName("types")
        val types: List<AddressType>,

        @SerialName("partial_match")
        val partialMatch : Boolean = false,

        @SerialName("place_id")
        val placeId: String
)
