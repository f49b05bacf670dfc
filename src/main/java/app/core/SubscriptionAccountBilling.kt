package app.core

/**
 * The standard price of a subscription account and its currency, both as the server sends them.
 */
data class SubscriptionAccountBilling(val standardPrice: String, val currencyCode: String)
