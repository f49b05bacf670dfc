/*
 * Immutable value describing one subscription account: status, provider, optional billing and
 * status message, optional expiry and renewal times, and product; equality compares every field.
 */
package app.core

import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountProvider
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountStatus
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionErrorMessageType

data class SubscriptionAccount(
	val id: String,
	val price: SubscriptionAccountBilling?,
	val status: SubscriptionAccountStatus,
	val provider: SubscriptionAccountProvider,
	val statusMessage: SubscriptionErrorMessageType?,
	val expireAt: Timestamp?,
	val renewAt: Timestamp?,
	val subscriptionProduct: SubscriptionProduct
)
