package com.garnofen.drive.mpp.entity.profile.cache.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A cached subscription account: the fields of app.core.SubscriptionAccount, with its status,
 * provider, message and service level by their codes and its times as epoch millis.
 */
@Serializable
data class SubscriptionAccountCacheModel(
    val id: String,
    @SerialName("status") val statusCode: String,
    @SerialName("provider") val providerCode: String,
    @SerialName("status_message") val statusMessageCode: String? = null,
    @SerialName("expire_at") val expireAtMillis: Long? = null,
    @SerialName("renew_at") val renewAtMillis: Long? = null,
    @SerialName("sku") val sku: String,
    @SerialName("service_level") val serviceLevelCode: String,
    @SerialName("free_trial") val isFreeTrial: Boolean,
    @SerialName("price") val standardPrice: String? = null,
    @SerialName("currency") val currencyCode: String? = null,
)
