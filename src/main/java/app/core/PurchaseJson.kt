package app.core

import com.google.gson.annotations.SerializedName

/**
 * A purchase record in the JSON form that Play Billing's Purchase parses (its original JSON).
 */
data class PurchaseJson(
    val orderId: String,
    val packageName: String,
    val productId: String,
    val purchaseTime: Long,
    val purchaseToken: String,
    val developerPayload: String,
    @SerializedName("autoRenewing") val isAutoRenewing: Boolean,
    @SerializedName("acknowledged") val isAcknowledged: Boolean,
)
