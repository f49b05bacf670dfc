/*
 * Serializable record of one subscription offer, linking its plan and offer identifiers to a list
 * of pricing phases.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription.purchase.google

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionOfferDetailsJson(
    val basePlanId: String,
    val offerId: String? = null,
    val offerIdToken: String,
    val pricingPhases: List<PricingPhaseJson> = emptyList(),
    val offerTags: List<String> = emptyList(),
)
