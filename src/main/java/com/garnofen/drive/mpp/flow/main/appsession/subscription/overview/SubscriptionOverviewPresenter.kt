/*
 * Builds the subscription overview screen state from the source's current account state plus
 * optional billing details, and routes button clicks to actions supplied from outside. The state
 * subject is created lazily from a first built state. After that, every subscription change or
 * updateOverview call rebuilds the whole state and pushes it. Click handlers log an event and
 * invoke the stored callbacks, and cancel clears those callbacks together with the change
 * subscription.
 */
package com.garnofen.drive.mpp.flow.main.appsession.subscription.overview

import app.core.Cancellable
import app.core.DateFormatter
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.EventTracker
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import app.core.StateStream
import app.core.StateSubjectFactory
import app.core.SubscriptionAccountState
import app.core.SubscriptionBillingDetails
import app.core.SubscriptionOverviewState
import app.core.SubscriptionSource
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountStatus
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class SubscriptionOverviewPresenter(
    val subscriptionSource: SubscriptionSource,
    private val onDismiss: () -> Unit
) : Cancellable {

    private val disposables = CompositeDisposable()
    /**
     * Lazy, so the subject is created on first use. A publishState call creates it with the
     * current state and then pushes an equal state again.
     */
    private val viewState by lazy {
        StateSubjectFactory.create(
            buildState(
                this.subscriptionSource.currentState(),
                this.overview
            )
        )
    }

    init {
        disposables.add(this.subscriptionSource.subscriptionChanges().subscribeIgnoringErrors(
            "SOP-SAS"
        ) { publishState() })
    }

    /**
     * Volatile, so a value written by updateOverview is visible to rebuilds run on other threads.
     */
    @Volatile
    private var overview: SubscriptionBillingDetails? = null

    private var primaryAction: (() -> Unit)? = null
    private var secondaryAction: (() -> Unit)? = null

    fun onCloseClick() {
        this.onDismiss()
    }

    /**
     * Upgrade and reactivate both run the secondary action; only the logged event name differs.
     */
    fun onUpgradeClick() {
        EventTracker.INSTANCE.logUser("subscription_upgrade_click", null)
        this.secondaryAction?.invoke()
    }

    fun onReactivateClick() {
        EventTracker.INSTANCE.logUser("subscription_reactivate_click", null)
        this.secondaryAction?.invoke()
    }

    fun performPrimaryAction() {
        this.primaryAction?.invoke()
    }

    fun updateOverview(overview: SubscriptionBillingDetails?) {
        this.overview = overview
        publishState()
    }

    fun setPrimaryAction(action: (() -> Unit)?) {
        this.primaryAction = action
    }

    fun setSecondaryAction(action: (() -> Unit)?) {
        this.secondaryAction = action
    }

    private fun publishState() {
        val state = buildState(
            this.subscriptionSource.currentState(),
            this.overview
        )
        viewState.onNext(state)
    }

    override fun cancel() {
        disposables.clear()
        primaryAction = null
        secondaryAction = null
    }

    companion object {
        fun buildState(
            subscriptionState: SubscriptionAccountState,
            overview: SubscriptionBillingDetails?
        ): SubscriptionOverviewState {
            // When a pending account is present, it takes precedence over the active one for every
            // field below.
            val account = subscriptionState.pendingAccount ?: subscriptionState.activeAccount
            // The renewal date is hidden for beta products and for accounts flagged as in danger
            // of expiry; a null renewAt also gives no text.
            val showRenewal = !account.subscriptionProduct.isBeta && !account.status.isInDangerOfExpiry
            val renewalText = if (showRenewal) {
                account.renewAt?.let { DateFormatter.format(it) }
            } else {
                null
            }
            // The expiry date is only shown when no renewal date is shown
            val expiryText = if (renewalText == null) {
                // So an account that passes showRenewal but has a null renewAt still falls back to
                // showing its expiry date.
                account.expireAt?.let { expiry ->
                    DateFormatter.format(expiry)
                }
            } else {
                null
            }
            // The free tier is recognised only by an exact product id match.
            val isFreeTier =
                account.subscriptionProduct.productId == "com.garnofen.drive.driver.account.beta.free"
            // Paid details need all four conditions: not free tier, not beta, a price present and
            // a pro plan. Both cancel and reactivate are gated on this.
            val showsPaidDetails = !isFreeTier &&
                !account.subscriptionProduct.isBeta &&
                account.price != null &&
                account.subscriptionProduct.plan.isPro()
            val canCancel = showsPaidDetails && account.status.isAccountActive
            // Example with paid details: an active, non-cancelled account can cancel but not
            // reactivate. An inactive account can only reactivate. A CANCELLED account that counts
            // as active shows both.
            val canReactivate =
                showsPaidDetails && !(account.status.isAccountActive && account.status != SubscriptionAccountStatus.CANCELLED)
            return SubscriptionOverviewState(
                plan = account.subscriptionProduct.plan,
                status = account.status,
                statusMessage = account.statusMessage,
                usingBetaPlan = account.subscriptionProduct.isBeta,
                showsFreeBadge = isFreeTier,
                showsCancel = canCancel,
                showsReactivate = canReactivate,
                renewalText = renewalText,
                expiryText = expiryText,
                overview = overview
            )
        }
    }
    /**
     * Each call wraps the same lazy subject, creating it on first use.
     */
    fun viewStateStream(): StateStream = CommonObservable(viewState)

}
