/*
 * Describes one store product and derives from its sku whether it is a beta product.
 */
package app.core

import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel

/**
 * The product an account subscribes to: its store id (sku), the service level it grants, and
 * whether it is a free trial.
 */
data class SubscriptionProduct(val sku: String, val serviceLevel: ProductServiceLevel, val isFreeTrial: Boolean) {
    /**
     * productId and plan return sku and serviceLevel under other names.
     */
    val productId: String
        get() = sku

    val plan: ProductServiceLevel
        get() = serviceLevel

    /** A beta product: its store id carries ".beta.", but for the free tier's (com.garnofen.drive.driver.account.beta.free). */
    val isBeta: Boolean
        get() = ".beta." in sku && sku != "com.garnofen.drive.driver.account.beta.free"
}
