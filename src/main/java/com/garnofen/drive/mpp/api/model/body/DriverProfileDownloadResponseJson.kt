/*
 * Decodes the driver profile download response into its user, app config and subscription account
 * state parts.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.api.model.SubscriptionAccountStateJson
import com.garnofen.drive.mpp.api.model.UserProfileDownloadJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * user and appConfig are var and can be replaced after decoding; subscriptionAccountState cannot.
 */
@Serializable
data class DriverProfileDownloadResponseJson(
    var user: UserProfileDownloadJson,
    @SerialName("app_config") var appConfig: AppConfigJson,
    @SerialName("subscription_account_state") val subscriptionAccountState: SubscriptionAccountStateJson,
)
