/*
 * Wraps a Play Store purchase order as a JSON request body under google_play_purchase_order.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.PlayStorePurchaseOrderJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostSubscriptionPurchaseOrderRequestJson(
    @SerialName("google_play_purchase_order")
    val purchaseOrder: PlayStorePurchaseOrderJson
) {
    /**
     * Short tag embedding the nested order's own toString.
     */
    override fun toString(): String {
        return "ACCSUBRJ(o=$purchaseOrder)"
    }
}
