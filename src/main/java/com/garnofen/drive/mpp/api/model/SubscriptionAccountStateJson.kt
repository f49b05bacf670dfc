/*
 * Pairs the active account type with an optional main subscription account and an optional
 * fallback subscription account.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an empty JSON object decodes successfully.
 */
@Serializable
data class SubscriptionAccountStateJson(
    @SerialName("active_account_type")
    val activeAccountType: String? = null,
    @SerialName("main_subscription_account")
    val mainSubscriptionAccount: SubscriptionAccountJson? = null,
    @SerialName("fallback_subscription_account")
    val fallbackSubscriptionAccount: SubscriptionAccountJson? = null,
)
