/*
 * Serializable record of one Play Store purchase (SKU, package name, order id and purchase token)
 * mapped to snake_case JSON keys. Its properties are exposed as plain Java fields. Equality,
 * hashing and the string form are written by hand over all four values.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PlayStorePurchaseOrderJson constructor(
    /** sku_code */
    @SerialName("sku_code")
    @JvmField
    val skuCode: String,
    /** package_name */
    @SerialName("package_name")
    @JvmField
    val packageName: String,
    /** order_id */
    @SerialName("order_id")
    @JvmField
    val orderId: String,
    /** purchase_token */
    @SerialName("purchase_token")
    @JvmField
    val purchaseToken: String
) {

    /**
     * Identity matches short-circuit; otherwise all four strings must match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayStorePurchaseOrderJson) return false

        if (this.skuCode != other.skuCode) return false
        if (this.packageName != other.packageName) return false
        if (this.orderId != other.orderId) return false
        if (this.purchaseToken != other.purchaseToken) return false
        return true
    }

    /**
     * Folds the four hashes with multiplier 31, so objects that compare equal hash equally.
     */
    override fun hashCode(): Int {
        var result = skuCode.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + purchaseToken.hashCode()
        return result
    }

    /**
     * Labels each field with a single letter but prints its full value.
     */
    override fun toString(): String {
        return "PLSTPUOJSON(s='$skuCode', p='$packageName', o='$orderId', t='$purchaseToken')"
    }
}
