package app.core

import com.garnofen.drive.mpp.flow.main.appsession.subscription.overview.SubscriptionPeriod

/**
 * Details of a subscription, as shown to a prospective buyer.
 */
data class SubscriptionBillingDetails(

    /**
     * Subscription product ID.
     */
    val sku: String,

    /**
     * Subscription period e.g., monthly or yearly.
     */
    val subscriptionPeriod: SubscriptionPeriod,

    /**
     * Standard price, without discount.
     */
    val standardPrice: String,

    /**
     * What price introductory offer.
     */
    val introductoryPrice: String?,

    /**
     * How much months the introductory offer lasts.
     */
    val introductoryPriceMonths: Int?,
)
