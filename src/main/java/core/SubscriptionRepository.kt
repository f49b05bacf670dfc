/*
 * One lookup from a subscription message type to the UiText shown for it, with the wording left to
 * the implementer.
 */
package core

import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionErrorMessageType

/**
 * The message shown for a subscription account's status message type.
 */
interface SubscriptionRepository {
    fun errorMessage(type: SubscriptionErrorMessageType): UiText
}
