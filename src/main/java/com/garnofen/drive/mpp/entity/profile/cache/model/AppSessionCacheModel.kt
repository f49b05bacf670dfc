/*
 * Bundles user, config and subscription state into one cached session record.
 */
package com.garnofen.drive.mpp.entity.profile.cache.model

import com.garnofen.drive.mpp.entity.profile.session.User
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only appConfig is renamed in serialized form.
 */
@Serializable
data class AppSessionCacheModel(
    val version: Int,
    val user: User,
    @SerialName("appconf")
    val appConfig: AppConfigCacheModel,
    val subscriptionState: SubscriptionStateCacheModel
)
