/*
 * Maps each status message type to one of seven resource ids given at construction, and wraps that
 * id as UiText, so callers of the repository interface get messages without handling resources.
 */
package app.core

import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionErrorMessageType
import core.SubscriptionRepository
import core.UiText

/**
 * The string resource shown for each subscription status message type; the expired message
 * differs for a paid (pro) plan and a free trial.
 */
data class SubscriptionStatusMessages(
    val messageCancelled: Int,
    val messageInGracePeriod: Int,
    val messageOnHold: Int,
    val messageRevoked: Int,
    val messagePaused: Int,
    val messagePro: Int,
    val messageFreeTrial: Int,
) : SubscriptionRepository {
    /**
     * The when is an expression over the enum, so it must be exhaustive, and a new message type
     * fails to compile until it is mapped here.
     */
    override fun errorMessage(type: SubscriptionErrorMessageType): UiText = UiText.resource(
        when (type) {
            SubscriptionErrorMessageType.CANCELLED -> messageCancelled
            SubscriptionErrorMessageType.GRACE_PERIOD -> messageInGracePeriod
            SubscriptionErrorMessageType.ON_HOLD -> messageOnHold
            // The two expired types pick different ids: messagePro for a paid plan and
            // messageFreeTrial for a trial.
            SubscriptionErrorMessageType.EXPIRED_PRO -> messagePro
            SubscriptionErrorMessageType.EXPIRED_FREE_TRIAL -> messageFreeTrial
            SubscriptionErrorMessageType.PAUSED -> messagePaused
            SubscriptionErrorMessageType.REVOKED -> messageRevoked
        }
    )
}
