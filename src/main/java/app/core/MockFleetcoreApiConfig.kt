/*
 * Chooses the mock subscription account state from one of two providers, according to a volatile
 * flag.
 */
package app.core

import com.garnofen.drive.mpp.mocking.api.generator.MockSubscriptionAccountState

/**
 * The mock backend's subscription account: its state comes from the subscribed or the
 * unsubscribed provider. Unsubscribed unless a test sets [isSubscribed].
 */
class MockFleetcoreApiConfig(
    private val subscribedState: () -> MockSubscriptionAccountState,
    private val unsubscribedState: () -> MockSubscriptionAccountState
) {
    @Volatile
    var isSubscribed = false

    val accountState: MockSubscriptionAccountState
        get() = currentState()

    /**
     * A provider runs on every read, so each access can build a new state; accountState and
     * currentState return the same thing.
     */
    fun currentState(): MockSubscriptionAccountState =
        if (isSubscribed) subscribedState() else unsubscribedState()
}
