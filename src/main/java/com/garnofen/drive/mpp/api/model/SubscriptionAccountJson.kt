/*
 * Holds one subscription account decoded from JSON, mapping snake_case keys to Kotlin properties.
 * The expiry and renewal times use a contextual DateTimeValue serializer, which the decoding Json
 * instance's serializers module must provide.
 */
package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, status and subscription_product have no default, so decoding fails if any of them is
 * missing. Any other absent key becomes null.
 */
@Serializable
data class SubscriptionAccountJson(
    val id: String,
    @SerialName("purchase_code")
    val purchaseCode: String? = null,
    @SerialName("standard_price")
    val standardPrice: String? = null,
    @SerialName("currency_code")
    val currencyCode: String? = null,
    val status: String,
    val provider: String? = null,
    @SerialName("status_message")
    val statusMessage: SubscriptionAccountStatusMessageJson? = null,
    @SerialName("expire_at")
    @Contextual
    val expireAt: DateTimeValue? = null,
    @SerialName("renew_at")
    @Contextual
    val renewAt: DateTimeValue? = null,
    @SerialName("subscription_product")
    val subscriptionProduct: SubscriptionProductJson,
)
