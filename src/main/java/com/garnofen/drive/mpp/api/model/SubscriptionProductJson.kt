/*
 * Maps a product's required SKU and service code to their JSON keys.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing is_free_trial key decodes as null.
 */
@Serializable
data class SubscriptionProductJson(
    @SerialName("sku") val sku: String,
    @SerialName("service_code") val serviceCode: String,
    @SerialName("is_free_trial") val isFreeTrial: Boolean? = null,
)
