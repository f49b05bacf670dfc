package app.core

import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountStatus
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionErrorMessageType

/**
 * What the subscription overview screen shows for the account in force (SubscriptionOverviewPresenter
 * builds it): plan, status and its message, which badges and actions show, the renewal or expiry
 * date text, and the store's billing details once known.
 */
data class SubscriptionOverviewState(
    val plan: ProductServiceLevel,
    val status: SubscriptionAccountStatus,
    val statusMessage: SubscriptionErrorMessageType?,
    val usingBetaPlan: Boolean,
    val showsFreeBadge: Boolean,
    val showsCancel: Boolean,
    val showsReactivate: Boolean,
    val renewalText: String?,
    val expiryText: String?,
    val overview: SubscriptionBillingDetails?,
)
