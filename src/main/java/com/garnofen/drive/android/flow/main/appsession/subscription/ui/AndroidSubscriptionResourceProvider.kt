/*
 * Bundles the Android string resource ids for each subscription status case into one
 * SubscriptionStatusMessages instance, so status logic can pick app text without touching R
 * directly.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription.ui

import app.core.SubscriptionStatusMessages
import com.garnofen.drive.R

internal object AndroidSubscriptionResourceProvider {
    /**
     * Built on first access and then reused; Kotlin's default lazy mode synchronizes that first
     * initialization across threads.
     */
    val errorMessageResolver by lazy {
        SubscriptionStatusMessages(
            messageCancelled = R.string.subscription_statusMessage_cancelledPendingExpiry,
            messageInGracePeriod = R.string.subscription_statusMessage_inGracePeriod,
            messageOnHold = R.string.subscription_statusMessage_onHold,
            messageRevoked = R.string.subscription_statusMessage_revoked,
            messagePaused = R.string.subscription_statusMessage_paused,
            messagePro = R.string.subscription_statusMessage_expired_pro,
            messageFreeTrial = R.string.subscription_statusMessage_expired_free_trial,
        )
    }
}
