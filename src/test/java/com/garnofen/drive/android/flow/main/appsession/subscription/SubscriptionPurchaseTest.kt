/*
 * Signs a free-plan driver in, opens the subscription overview from the drawer and drives its
 * presenter's upgrade action, reading the page's state from the presenter's view-state stream. The
 * scripted purchase endpoint answers in turn a server error, an account marked not created, and an
 * accepted account on the standard product. The second test walks through all three answers and
 * checks that the plan turns paid only on the last. The first test keeps the app's normal billing
 * client, under which no purchase is made and nothing is posted. The second switches
 * BillingFlags.mock on before the app starts, and After switches it off again.
 */
package com.garnofen.drive.android.flow.main.appsession.subscription

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.garnofen.drive.R
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.lifecycle.MainActivity
import java.time.Duration
import app.core.BillingFlags
import app.core.SubscriptionOverviewState
import com.badoo.reaktive.observable.subscribe
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.ScriptedBackend.Companion.error
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.startSignedIn
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A driver on the free plan taps Upgrade on the subscription overview: the purchase goes through the
 * billing flow and is posted to the backend, and the plan changes only with the backend's answer to a
 * purchase.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPurchaseTest {

    companion object {
        private const val PURCHASE = "/api/driver/v1/account/subscription/google/purchase"
        /**
         * Swaps the profile's subscription product and service code for the free ones, so the
         * driver starts on the free plan.
         */
        private val FREE_PROFILE = DRIVER_PROFILE_JSON
            .replace(""""sku": "standard.monthly", "service_code": "STANDARD_0"""", """"sku": "com.garnofen.drive.driver.account.beta.free", "service_code": "FREE_0"""")
        /**
         * created true marks an accepted purchase. The second scripted answer is this same account
         * with created false, which must leave the plan free.
         */
        private const val STANDARD_ACCOUNT = """{"data": {"created": true, "account": {"active_account_type": "MAIN",
            "main_subscription_account": {"id": "sub-2", "status": "ACTIVE", "provider": "GOOGLE",
              "subscription_product": {"sku": "com.garnofen.drive.driver.account.standard", "service_code": "STANDARD_0"}}},
            "app_config": {"osrm_domain_url": "http://127.0.0.1:1/", "osrm_auth_token": "t"}}}"""
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$FREE_PROFILE}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))
            .on(PURCHASE, error(500, "SERVER_ERROR"), ok(STANDARD_ACCOUNT.replace(""""created": true""", """"created": false""")), ok(STANDARD_ACCOUNT))

        // Before Robolectric makes the Application, which builds the API.
        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    @After
    fun playBilling() { BillingFlags.mock = false }

    private fun idleFor(millis: Long, until: () -> Boolean = { false }) {
        // Unlike awaitOnMain, this runs only due main-looper work, without moving its clock, and
        // sleeps 50 ms between rounds. With the default until, it always spends the full time.
        val deadline = System.currentTimeMillis() + millis
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private lateinit var activity: MainActivity

    /** The free driver opens the app and the subscription overview from the drawer; the page reads its presenter. */
    private fun overview(): Pair<com.garnofen.drive.mpp.flow.main.appsession.subscription.overview.SubscriptionOverviewPresenter, () -> SubscriptionOverviewState?> {
        activity = startSignedIn(FREE_PROFILE)
        val presenter = activity.mainComponent().subscriptionComponent().overview.presenter
        var shown: SubscriptionOverviewState? = null
        // shown always holds the latest state the presenter emitted, whether or not the page is
        // open.
        presenter.viewStateStream().subscribe(onNext = { shown = it })
        idleFor(2_000) // billing gets ready and looks the plan's product up
        awaitOnMain { activity.getNavController().currentDestination?.id == R.id.manifestAccessFragment }
        // Fires the drawer menu's action directly instead of opening the drawer.
        activity.findViewById<NavigationView>(R.id.mainActivity_navigationView).menu.performIdentifierAction(R.id.subscriptionOverviewMenuOption, 0)
        awaitOnMain { activity.getNavController().currentDestination?.id == R.id.subscriptionOverviewFragment }
        return presenter to { shown }
    }

    /** The page's view [id] once its bindings ran, if it shows. */
    private fun <T : View> onPage(id: Int): T? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Returns null when the view is present but not shown.
        return activity.findViewById<T>(id).takeIf { it.isShown }
    }

    /**
     * Counts every purchase request the class's backend has received, including those from the
     * other test.
     */
    private fun purchasesPosted() = backend.requests.count { it.first == PURCHASE }

    @Test
    fun withoutThePlayStoreNoPurchaseIsMadeAndThePlanStaysFree() {
        val (presenter, shown) = overview()
        assertEquals(ProductServiceLevel.FREE, shown()!!.plan)
        // The free tier's page offers the upgrade, not the beta section.
        assertTrue(onPage<View>(R.id.subscription_overview_v5) != null)
        assertNull(onPage<View>(R.id.subscriptionOverview_beta_closeButton))
        // The other test may already have posted purchases, so this baseline is what the count is
        // compared against.
        val posted = purchasesPosted()

        presenter.onUpgradeClick()
        idleFor(2_000)

        // No toast from the mock flow and no new request show that no purchase was started.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertEquals(posted, purchasesPosted())
        assertEquals(ProductServiceLevel.FREE, shown()!!.plan)
        assertTrue(shown()!!.showsFreeBadge)
    }

    @Test
    fun aPurchaseInTheBillingFlowIsPostedAndOnlyTheBackendsAcceptanceMakesThePlanPaid() {
        // This test's own call picks the app's mock billing client, whose flow hands back a purchase.
        BillingFlags.mock = true
        val (presenter, shown) = overview()
        assertEquals("€10.99", shown()!!.overview!!.standardPrice) // the mock product's monthly phase

        // The backend refuses the first order: the plan stays free.
        presenter.onUpgradeClick()
        // Waits until the first purchase reaches the backend; the toast shows that the mock
        // billing flow ran.
        idleFor(5_000) { purchasesPosted() == 1 }
        assertEquals("Pretend the Mock Billing Flow was launched", ShadowToast.getTextOfLatestToast())
        // The posted body names the standard product the driver is upgrading to.
        assertTrue(backend.bodiesOf(PURCHASE).last().contains("com.garnofen.drive.driver.account.standard"))
        // The extra half second gives any plan change the refused answer could cause time to reach
        // the view state before the plan is checked.
        idleFor(500)
        assertEquals(ProductServiceLevel.FREE, shown()!!.plan)

        // It answers the next one without creating it: still free, whatever account the answer carries.
        presenter.onUpgradeClick()
        idleFor(5_000) { purchasesPosted() == 2 }
        idleFor(500)
        assertEquals(ProductServiceLevel.FREE, shown()!!.plan)

        // It accepts the third: the account it answers is the driver's plan.
        presenter.onUpgradeClick()
        // Waits on the plan itself, since the accepted answer is what changes it; the count then
        // confirms that no extra purchase was posted.
        idleFor(5_000) { shown()?.plan == ProductServiceLevel.STANDARD }
        assertEquals(3, purchasesPosted())
        assertEquals(ProductServiceLevel.STANDARD, shown()!!.plan)
        // The page names the paid plan.
        assertEquals(activity.getString(R.string.subscription_name_pro), onPage<TextView>(R.id.subscriptionOverview_pro_title)?.text?.toString())
    }
}
