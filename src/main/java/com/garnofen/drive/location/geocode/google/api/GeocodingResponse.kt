/*
 * Models a geocoding reply decoded by kotlinx.serialization. Both "status" and "results" are
 * required, since neither has a default. The status string can be compared against the StatusCode
 * constants.
 */
package com.garnofen.drive.location.geocode.google.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeocodingResponse(
        @SerialName("status")
        val status: String,
        @SerialName("results")
        val results: List<GoogleGeocodingResultJson>
) {
    /**
     * Calls Any's toString, so the output is the class name and hash code rather than the field
     * listing a data class would generate.
     */
    override fun toString(): String = super.toString()

    object StatusCode {
        const val OK              = "OK"
        const val ZERO_RESULTS    = "ZERO_RESULTS"

        const val OVER_DAILY_LIMIT = "OVER_DAILY_LIMIT"
        const val OVER_QUERY_LIMIT = "OVER_QUERY_LIMIT"
        const val REQUEST_DENIED   = "REQUEST_DENIED"
        const val INVALID_REQUEST = "INVALID_REQUEST"

        const val UNKNOWN_ERROR = "UNKNOWN_ERROR"
    }
}
