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

    /** The active account, as the overview reads it. */
    val activeAccount: SubscriptionAccount
        get() = account

    /**
     * The main account while the fallback one is active: it is the account the driver moves to
     * once it turns active, so the overview shows it first.
     */
    val pendingAccount: SubscriptionAccount?
        get() = if (isActiveSubscriptionAccountMain) null else mainSubscriptionAccount
}
