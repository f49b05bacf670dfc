/*
 * Reads the mock switch from a JVM system property on every call, so a later change to the
 * property takes effect at once; any value but "true", in any case, leaves it off.
 */
package app.core

import com.garnofen.drive.mpp.mocking.api.generator.MockSubscriptionAccountState

/**
 * Build-flavour switches as settings (system properties). A release build's defaults: mock off.
 */
object FlavourFlags {

    fun isMockEnabled(): Boolean = System.getProperty("garnofen.mock", "false").toBoolean()

    /**
     * One shared instance; its states are constants, not read from any property.
     */
    val mockAccountStates = MockAccountStates()

    /**
     * The account states that the mock layer hands out for a subscribed and an unsubscribed
     * driver. They are fixed, so no setting turns an unsubscribed driver into a paying one.
     */
    class MockAccountStates {
        fun subscribedState(): MockSubscriptionAccountState = MockSubscriptionAccountState.PRO_ACTIVE

        fun unsubscribedState(): MockSubscriptionAccountState = MockSubscriptionAccountState.FREE_TRIAL_EXPIRED
    }
}
