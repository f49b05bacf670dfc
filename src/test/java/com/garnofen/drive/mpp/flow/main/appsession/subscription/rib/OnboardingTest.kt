/*
 * Runs the subscription flow as several app starts that share one key-value store from the
 * Robolectric application, and records the screens each start submits. Each start builds a new
 * interactor. The store's state, which carries over between starts, decides whether the overview,
 * the trial-started screen or nothing appears. The purchase API and API client are proxies that
 * throw on any call, so a test fails if the flow touches them. Screens are collected through a
 * StopRepository stub.
 */
package com.garnofen.drive.mpp.flow.main.appsession.subscription.rib

import android.app.Application
import app.core.AndroidTimeFactory
import app.core.ApiClient
import app.core.SettingsStore
import app.core.StopRepository
import app.core.SubscriptionAccount
import app.core.SubscriptionAccountState
import app.core.SubscriptionManagementBuilder
import app.core.SubscriptionProduct
import app.core.SubscriptionPurchaseApi
import com.garnofen.drive.mpp.api.model.AppConfigJson
import com.garnofen.drive.mpp.entity.profile.session.AtomicAppConfig
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountProvider
import com.garnofen.drive.mpp.entity.profile.subscription.model.SubscriptionAccountStatus
import com.garnofen.drive.mpp.flow.main.appsession.subscription.service.AtomicSubscriptionAccountState
import core.ScreenState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A driver's first starts of the app on a device: the subscription overview once, then the started free trial once. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingTest {

    /**
     * Fourteen days from now, used for both dates of every plan.
     */
    private val renewAt = AndroidTimeFactory().now().plusSeconds(14L * 86400)

    /**
     * Every plan is an active, unbilled STANDARD one; only the product id and the trial flag vary.
     */
    private fun plan(sku: String, trial: Boolean) = SubscriptionAccountState(
        SubscriptionAccount(
            "acc-1", null, SubscriptionAccountStatus.ACTIVE, SubscriptionAccountProvider.FLEETCORE, null,
            renewAt, renewAt, SubscriptionProduct(sku, ProductServiceLevel.STANDARD, trial)
        ),
        null, true
    )

    private val trial = plan("com.garnofen.drive.driver.account.free_trial_0", true)
    /**
     * Every screen state submitted, in order; shown drains it.
     */
    private val screens = mutableListOf<ScreenState>()

    /** The subscription flow of one start of the app, as AndroidSubscriptionManagementComponent builds it on the device's storage. */
    private fun start(account: AtomicSubscriptionAccountState) = SubscriptionManagementBuilder().buildInteractor(
        unused<SubscriptionPurchaseApi>(), unused<ApiClient>(),
        SettingsStore.INSTANCE.createKeyValueStorage(RuntimeEnvironment.getApplication()),
        object : StopRepository { override fun submitState(state: ScreenState) { screens += state } },
        account, AtomicAppConfig(AppConfigJson("http://127.0.0.1:1/", "t")), {}
    )

    /**
     * A dynamic proxy implementing T whose every method throws with the method's name, so any use
     * shows up as a failure naming the call. T must be an interface for Proxy to accept it, and
     * reified lets its class be read at run time.
     */
    private inline fun <reified T> unused(): T = java.lang.reflect.Proxy.newProxyInstance(
        T::class.java.classLoader, arrayOf(T::class.java)
    ) { _, m, _ -> error("the onboarding doesn't use ${m.name}") } as T

    /**
     * Returns the simple class names of the submitted screens and clears the list, so each
     * assertion sees only what the step just before it submitted.
     */
    private fun shown() = screens.map { it::class.simpleName }.also { screens.clear() }

    @Test
    fun theOverviewShowsOnTheFirstStartAndTheStartedTrialOnTheNextOnly() {
        // Three starts share the stored state: the first shows the overview, the second the
        // started trial, and the third nothing, since both have been shown.
        start(AtomicSubscriptionAccountState(trial))
        assertEquals(listOf("SubscriptionOverview"), shown())

        start(AtomicSubscriptionAccountState(trial))
        assertEquals(listOf("FreeTrialStarted"), shown())

        start(AtomicSubscriptionAccountState(trial))
        assertEquals(emptyList<String>(), shown())
    }

    @Test
    fun theFirstSessionWaitsForAPlanUpdateAndShowsNoTrialForAPaidPlan() {
        // A paid plan with the trial flag off.
        val account = AtomicSubscriptionAccountState(plan("com.garnofen.drive.driver.account.standard.monthly", false))
        start(account)
        assertEquals(listOf("SubscriptionOverview"), shown())

        // The plan changes in the same start: its first session begins, with no trial screen for a paid plan.
        account.updateSubscription(plan("com.garnofen.drive.driver.account.standard.yearly", false))
        // Changing to another paid plan begins the first session, and it submits no screen.
        assertEquals(emptyList<String>(), shown())
        account.updateSubscription(trial)
        // After that session has begun, even a change to the trial plan submits no trial screen.
        assertEquals(emptyList<String>(), shown())
    }
}
