package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Composite of auth credentials, user profile, app config, and subscription state.
 */
@Serializable
data class LoginResponseJson(
    @SerialName("auth_credentials")
    val authCredentials: AuthCredentialsJson,
    @SerialName("user")
    val user: UserProfileDownloadJson,
    @SerialName("app_config")
    val appConfig: AppConfigJson,
    @SerialName("subscription_account_state")
    val subscriptionAccountState: SubscriptionAccountStateJson,
)
