/*
 * Holds product details for kotlinx.serialization, where only productId and type must be present
 * when decoding.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription.purchase.google

import kotlinx.serialization.Serializable

/**
 * Fields other than productId and type default to null, so input missing those keys still decodes.
 */
@Serializable
data class PlayBillingProductDetailsJson(
    val productId: String,
    val type: String,
    val title: String? = null,
    val name: String? = null,
    val description: String? = null,
    val packageDisplayName: String? = null,
    val iconUrl: String? = null,
    val skuDetailsToken: String? = null,
    val serializedDocid: String? = null,
    val subscriptionOfferDetails: List<SubscriptionOfferDetailsJson>? = null
)
