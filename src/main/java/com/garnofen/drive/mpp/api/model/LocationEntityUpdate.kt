/*
 * Holds one location entity's identifiers and provider code for kotlinx JSON serialization.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails when any snake_case key is missing.
 */
@Serializable
data class LocationEntityUpdate(
    @SerialName("global_id") val globalId: String,
    @SerialName("external_id") val externalId: String,
    @SerialName("location_provider_code") val locationProviderCode: String
)
