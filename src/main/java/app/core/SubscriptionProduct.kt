package app.core

import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel

/**
 * The product an account subscribes to: its store id (sku) and the service level it grants.
 */
data class SubscriptionProduct(val id: String, val serviceLevel: ProductServiceLevel, val sharedPool: Boolean)
