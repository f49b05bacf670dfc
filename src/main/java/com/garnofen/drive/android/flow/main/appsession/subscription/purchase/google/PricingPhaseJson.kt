/*
 * Serializable record of one pricing phase in a subscription offer, pairing a billing period with
 * its price and recurrence.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription.purchase.google

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any of them is missing.
 */
@Serializable
data class PricingPhaseJson(
    val billingPeriod: String,
    val priceCurrencyCode: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val recurrenceMode: Int,
    val billingCycleCount: Int,
)
