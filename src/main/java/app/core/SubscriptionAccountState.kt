package app.core

/**
 * The driver's main and fallback subscription accounts, and which of them is active.
 */
data class SubscriptionAccountState(
    val mainSubscriptionAccount: SubscriptionAccount?,
    val fallbackSubscriptionAccount: SubscriptionAccount?,
    val isActiveSubscriptionAccountMain: Boolean,
) {
    /**
     * The active account; throws when the active side is missing.
     */
    val account: SubscriptionAccount
        get() = (if (isActiveSubscriptionAccountMain) mainSubscriptionAccount else fallbackSubscriptionAccount)!!
}
