package com.garnofen.drive.mpp.api.model

import app.core.LatLng2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTO for a physical location/address on the API server.
 * The API uses a generic structure with line_1-5 fields.
 */
@Serializable
data class LocationJson(
    @SerialName("id") val pubId: String? = null,
    val uuid: String? = null,
    @SerialName("external_id") val externalId: String,
    @SerialName("location_provider_code") val locationProviderCode: String,
    override val latitude: Double,
    override val longitude: Double,
    @SerialName("country_iso2") val countryIso2: String? = null,
    @SerialName("full_address") val fullAddress: String? = null,
    @SerialName("line_1") val line1: String? = null,
    @SerialName("line_2") val line2: String? = null,
    @SerialName("line_3") val line3: String? = null,
    @SerialName("line_4") val line4: String? = null,
    @SerialName("line_5") val line5: String? = null,
    val postcode: String? = null,
) : LatLng2
