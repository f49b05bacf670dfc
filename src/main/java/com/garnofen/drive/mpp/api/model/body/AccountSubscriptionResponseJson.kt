package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.api.model.SubscriptionAccountStateJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer to a subscription purchase order: whether it was accepted, and the account and app
 * config as they stand after it.
 */
@Serializable
data class AccountSubscriptionResponseJson(
    val created: Boolean,
    val account: SubscriptionAccountStateJson,
    @SerialName("app_config") val appConfig: AppConfigJson,
)
