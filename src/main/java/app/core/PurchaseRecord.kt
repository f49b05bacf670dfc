package app.core

/**
 * A store purchase of a subscription product, as the backend needs it to confirm the order.
 */
data class PurchaseRecord(
    val productId: String,
    val packageName: String,
    val orderId: String?,
    val purchaseToken: String,
    val purchaseTime: Long
)
