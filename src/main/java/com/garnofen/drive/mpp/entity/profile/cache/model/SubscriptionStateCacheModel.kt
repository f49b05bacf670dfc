/*
 * Serializable cached subscription state: version defaults to -1, the main-active flag is
 * required, and both accounts are optional, stored under snake_case keys.
 */
package com.garnofen.drive.mpp.entity.profile.cache.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionStateCacheModel(
    val version: Int = -1,
    @SerialName("is_main_active") val isMainAccountActive: Boolean,
    @SerialName("main_account") val mainAccount: SubscriptionAccountCacheModel? = null,
    @SerialName("fallback_account") val fallbackAccount: SubscriptionAccountCacheModel? = null
)
