/*
 * Checks the subscription overview presenter made by SubscriptionManagementBuilder against an
 * AtomicSubscriptionAccountState that the test replaces step by step. The presenter's view-state
 * stream is subscribed in init and shown keeps its latest state, so each assertion right after
 * updateSubscription reads what the presenter made of that change. The account helper varies only
 * product, level, status and billing, so each step changes one thing the overview depends on. The
 * second test covers the button callbacks and shows that cancel stops them. It runs under
 * Robolectric with a plain Application.
 */
package com.garnofen.drive.mpp.flow.main.appsession.subscription.overview

import android.app.Application
import app.core.AndroidTimeFactory
import app.core.DateFormatter
import app.core.SubscriptionAccount
import app.core.SubscriptionAccountBilling
import app.core.SubscriptionAccountState
import app.core.SubscriptionManagementBuilder
import app.core.SubscriptionOverviewState
import app.core.SubscriptionProduct
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountProvider
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountStatus
import com.garnofen.drive.mpp.flow.main.appsession.subscription.service.AtomicSubscriptionAccountState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionOverviewPresenterTest {

    private val now = AndroidTimeFactory().now()
    /**
     * Thirty days after now; both date arguments of every account use it, so renewal and expiry
     * text format the same instant.
     */
    private val renewAt = now.plusSeconds(30L * 86400)

    /**
     * Billing is present only when paid, and the provider, the remaining arguments and the
     * product's trial flag stay fixed.
     */
    private fun account(sku: String, level: ProductServiceLevel, status: SubscriptionAccountStatus, paid: Boolean) =
        SubscriptionAccountState(
            SubscriptionAccount(
                "acc-1", if (paid) SubscriptionAccountBilling("9.99", "EUR") else null, status,
                SubscriptionAccountProvider.GOOGLE, null, renewAt, renewAt, SubscriptionProduct(sku, level, false)
            ),
            null, true
        )

    private val free = account("com.garnofen.drive.driver.account.beta.free", ProductServiceLevel.FREE, SubscriptionAccountStatus.ACTIVE, false)
    private val accountState = AtomicSubscriptionAccountState(free)
    /**
     * Counts calls of the dismiss callback passed to createOverviewInteractor.
     */
    private var dismissed = 0
    private val presenter = SubscriptionManagementBuilder().createOverviewInteractor(accountState) { dismissed++ }.presenter
    private var shown: SubscriptionOverviewState? = null

    init {
        // Subscribed at construction, so shown already holds the free account's state when a test
        // starts, and each update is read back straight after the call.
        presenter.viewStateStream().subscribeIgnoringErrors("test") { shown = it }
    }

    @Test
    fun theOverviewShowsTheAccountAndFollowsItsChanges() {
        // The free tier: the free badge (not a beta plan), nothing to cancel or reactivate.
        assertTrue(shown!!.showsFreeBadge)
        assertFalse(shown!!.showsCancel || shown!!.showsReactivate || shown!!.usingBetaPlan)

        // Paid only by the test's own call: an active pro plan renews and may be cancelled.
        val paid = "com.garnofen.drive.driver.account.standard.monthly"
        accountState.updateSubscription(account(paid, ProductServiceLevel.STANDARD, SubscriptionAccountStatus.ACTIVE, true))
        // The paid plan switches the badge off and shows its level.
        assertEquals(ProductServiceLevel.STANDARD, shown!!.plan)
        assertTrue(shown!!.showsCancel)
        assertFalse(shown!!.showsReactivate || shown!!.showsFreeBadge)
        // While the plan is active, renewalText is the formatted renewAt and expiryText is null;
        // the cancelled step below swaps the two.
        assertEquals(DateFormatter.format(renewAt), shown!!.renewalText)
        assertNull(shown!!.expiryText)

        // A cancelled plan shows when it expires instead, and may be reactivated.
        accountState.updateSubscription(account(paid, ProductServiceLevel.STANDARD, SubscriptionAccountStatus.CANCELLED, true))
        assertTrue(shown!!.showsReactivate)
        assertNull(shown!!.renewalText)
        assertEquals(DateFormatter.format(renewAt), shown!!.expiryText)

        // An expired plan may only be reactivated.
        accountState.updateSubscription(account(paid, ProductServiceLevel.STANDARD, SubscriptionAccountStatus.EXPIRED, true))
        // Unlike the active plan, the expired one offers no cancel, while reactivate stays.
        assertFalse(shown!!.showsCancel)
        assertTrue(shown!!.showsReactivate)
    }

    @Test
    fun theButtonsRunTheirActionsUntilTheOverviewIsClosed() {
        var upgrades = 0
        // Upgrade and reactivate clicks both run this callback, so one of each makes upgrades 2;
        // close runs the dismiss callback once instead.
        presenter.setSecondaryAction { upgrades++ }
        presenter.onUpgradeClick()
        presenter.onReactivateClick()
        presenter.onCloseClick()
        assertEquals(2, upgrades)
        assertEquals(1, dismissed)

        // After cancel the presenter runs no more actions, so another upgrade click leaves the
        // count at 2.
        presenter.cancel()
        presenter.onUpgradeClick()
        assertEquals(2, upgrades)
    }
}
