/*
 * Turns the selected mock state into the subscription JSON the app receives. toJson always builds
 * both a free trial account and a standard account from a single clock reading, then picks which
 * of them to send and in which role. The stored state is volatile, so a state set on one thread is
 * seen by the next defaultAccount call on any other thread.
 */
package com.garnofen.drive.mpp.mocking.api.generator

import com.garnofen.drive.mpp.api.model.SubscriptionAccountJson
import com.garnofen.drive.mpp.api.model.SubscriptionAccountStateJson
import com.garnofen.drive.mpp.api.model.SubscriptionAccountStatusMessageJson
import com.garnofen.drive.mpp.api.model.SubscriptionProductJson
import com.garnofen.drive.mpp.util.time.Solstice
import com.garnofen.drive.mpp.util.time.toDateTimeValue

/**
 * Builds the mock backend's subscription account state from a [MockSubscriptionAccountState]:
 * a free trial account, and for the pro states a Google Play standard account in front of it.
 */
class SubscriptionAccountJsonMocker {

    @Volatile
    private var accountState: MockSubscriptionAccountState = MockSubscriptionAccountState.FREE_TRIAL_ACTIVE

    fun setAccountState(state: MockSubscriptionAccountState) {
        accountState = state
    }

    /** The state the account is in now, as last set. */
    fun newAccountState(): MockSubscriptionAccountState = accountState

    fun defaultAccount(): SubscriptionAccountStateJson = toJson(accountState)

    fun accountWith(state: MockSubscriptionAccountState): SubscriptionAccountStateJson = toJson(state)

    fun toJson(state: MockSubscriptionAccountState): SubscriptionAccountStateJson {
        // The clock is read once, so every expiry and renewal time in the result is measured from
        // the same instant.
        val now = Solstice.currentInstant()
        // Every state except FREE_TRIAL_ACTIVE marks the trial as expired, the pro states
        // included. Its expiry then lies one day in the past rather than 14 days ahead.
        val trialExpired = state != MockSubscriptionAccountState.FREE_TRIAL_ACTIVE
        val freeTrial = SubscriptionAccountJson(
            id = "MOCK_FREE_TRIAL",
            status = if (trialExpired) "EXPIRED" else "ACTIVE",
            provider = "FLEETCORE",
            statusMessage = if (state == MockSubscriptionAccountState.FREE_TRIAL_EXPIRED) {
                SubscriptionAccountStatusMessageJson("MESSAGE_FLEETCORE_STATUS_EXPIRED")
            } else null,
            expireAt = now.plusSeconds(if (trialExpired) -DAY_SECONDS else 14 * DAY_SECONDS).toDateTimeValue(),
            subscriptionProduct = SubscriptionProductJson("MOCK_FREE_TRIAL", "FREE_0", true),
        )
        // Built for every state but only sent for the pro ones. For example, PRO_WARNING gives
        // IN_GRACE_PERIOD with the grace message, an expiry 30 days ahead and no renewal date,
        // because only PRO_ACTIVE sets renewAt.
        val standard = SubscriptionAccountJson(
            id = "MOCK_STANDARD",
            purchaseCode = "MOCK_PURCHASE",
            standardPrice = "4.99",
            currencyCode = "EUR",
            status = when (state) {
                MockSubscriptionAccountState.PRO_WARNING -> "IN_GRACE_PERIOD"
                MockSubscriptionAccountState.PRO_EXPIRED -> "EXPIRED"
                else -> "ACTIVE"
            },
            provider = "GOOGLE",
            statusMessage = when (state) {
                MockSubscriptionAccountState.PRO_WARNING -> SubscriptionAccountStatusMessageJson("MESSAGE_GOOGLE_PLAY_STATUS_IN_GRACE_PERIOD")
                MockSubscriptionAccountState.PRO_EXPIRED -> SubscriptionAccountStatusMessageJson("MESSAGE_GOOGLE_PLAY_STATUS_EXPIRED")
                else -> null
            },
            expireAt = now.plusSeconds(if (state == MockSubscriptionAccountState.PRO_EXPIRED) -DAY_SECONDS else 30 * DAY_SECONDS).toDateTimeValue(),
            renewAt = if (state == MockSubscriptionAccountState.PRO_ACTIVE) now.plusSeconds(30 * DAY_SECONDS).toDateTimeValue() else null,
            subscriptionProduct = SubscriptionProductJson("MOCK_STANDARD", "STANDARD_0", false),
        )
        // This when is exhaustive over the states, so a new state needs a branch here; the status
        // whens above fall back to ACTIVE with no message instead. For PRO_EXPIRED, the expired
        // standard account goes first as FALLBACK and the expired trial sits behind it.
        return when (state) {
            MockSubscriptionAccountState.PRO_ACTIVE,
            MockSubscriptionAccountState.PRO_WARNING -> SubscriptionAccountStateJson("MAIN", standard, freeTrial)
            MockSubscriptionAccountState.PRO_EXPIRED -> SubscriptionAccountStateJson("FALLBACK", standard, freeTrial)
            MockSubscriptionAccountState.FREE_TRIAL_ACTIVE,
            MockSubscriptionAccountState.FREE_TRIAL_EXPIRED -> SubscriptionAccountStateJson("MAIN", freeTrial, null)
        }
    }

    private companion object {
        /**
         * 86,400 seconds, so every expiry offset is a whole number of days from now.
         */
        const val DAY_SECONDS = 24 * 3600L
    }
}
