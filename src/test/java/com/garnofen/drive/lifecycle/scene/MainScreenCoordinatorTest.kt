/*
 * Tests that MainScreenCoordinator turns submitted scene events and screen states into navigation
 * on a NavController. Every coordinator comes from coordinatorOn, whose overlay config runs
 * posted, delayed and executor work inline on the calling thread, so navigation has already
 * happened when submitState returns. The first test drives the real nav_main graph through stub
 * navigators and reads the current destination after each event. The second test replaces navigate
 * so it only records action ids. It races two submissions from a thread pool, then checks which
 * screen reapplyState navigates to.
 */
package com.garnofen.drive.lifecycle.scene

import android.app.Application
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import app.core.ConnectivityBannerPresenter
import app.core.LoginView
import app.core.OverlayConfig
import app.core.SceneEvent
import com.garnofen.drive.R
import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.ui.widget.StatusAlertBar
import core.ScreenState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Collections
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainScreenCoordinatorTest {

    /** Stands for the fragment and dialog navigators: it shows each destination it is asked for. */
    @Navigator.Name("fragment")
    private class ScreenNavigator : Navigator<NavDestination>() {
        /**
         * Registering this class as "fragment" and, below, also as "dialog" lets setGraph inflate
         * both kinds of destination in nav_main without real fragments or dialogs.
         */
        override fun createDestination() = NavDestination(this)
    }

    /** A coordinator that shows its screens on [navController] and runs its posts at once. */
    private fun coordinatorOn(navController: NavController) = MainScreenCoordinator(
        object : LoginView {
            override fun getNavController(): NavController = navController
        },
        object : OverlayConfig {
            // Running the work at once and ignoring the delay makes the coordinator's effects
            // visible synchronously. It also means the two worker threads in the race test call
            // into the coordinator truly at the same time.
            override fun post(function: () -> Unit) = function()
            override fun postDelayed(delay: Long, function: () -> Unit) = function()
            override fun uiExecutor() = Executor { it.run() }
        },
        StatusAlertBar(RuntimeEnvironment.getApplication()),
        ConnectivityBannerPresenter(),
    )

    @Test
    fun anOpenedActiveManifestIsShownOverTheListAndAClosedOneGoesBackToIt() {
        val context = RuntimeEnvironment.getApplication()
        // The navigators must be added before setGraph, because inflating the graph looks up a
        // navigator for each destination type.
        val navController = NavHostController(context).apply {
            navigatorProvider.addNavigator(ScreenNavigator())
            navigatorProvider.addNavigator("dialog", ScreenNavigator())
            setGraph(R.navigation.nav_main)
        }
        val coordinator = coordinatorOn(navController)

        // The screens MainSessionRouter posts as the session opens and closes its active manifest.
        coordinator.submitState(SceneEvent.ActiveManifestClosed())
        assertEquals(R.id.manifestAccessFragment, navController.currentDestination?.id)
        coordinator.submitState(SceneEvent.ActiveManifestOpened())
        assertEquals(R.id.activeManifestFragment, navController.currentDestination?.id)
        // Closing after an open must return to the list rather than stack a second list on top of
        // the active manifest screen.
        coordinator.submitState(SceneEvent.ActiveManifestClosed())
        assertEquals(R.id.manifestAccessFragment, navController.currentDestination?.id)
        assertEquals(null, navController.previousBackStackEntry) // the list is the bottom of the stack
    }

    @Test
    fun ofTwoScreensAskedForAtOnceTheOneAskedForLaterStaysPending() {
        val context = RuntimeEnvironment.getApplication()
        val navigated = Collections.synchronizedList(mutableListOf<Int>())
        // Overriding navigate records each action id instead of moving, so no graph is needed. The
        // list is synchronized because both workers may append to it.
        val navController = object : NavHostController(context) {
            override fun navigate(directions: NavDirections) { navigated += directions.actionId }
        }
        // Two threads let the two submissions overlap, and the barrier releases them together.
        // Three thousand rounds make the different interleavings likely to occur.
        val workers = Executors.newFixedThreadPool(2)
        repeat(3_000) {
            val coordinator = coordinatorOn(navController)
            // Two screens asked for from two threads at the same moment, the subscription's earlier.
            val barrier = CyclicBarrier(2)
            // Inventory management carries the later time (2 ms) and the subscription overview the
            // earlier (1 ms). Whichever thread finishes first, the later request must be the one
            // held as pending.
            listOf(ScreenState.InventoryManagement(DateTimeValue.ofMillis(2)), ScreenState.SubscriptionOverview(DateTimeValue.ofMillis(1)))
                .map { state -> workers.submit { barrier.await(); coordinator.submitState(state) } }
                .forEach { it.get() }
            // Clearing here drops whatever the race itself navigated, so the next assertion sees
            // only what reapplyState does.
            navigated.clear()
            coordinator.reapplyState()
            // Exactly one navigation, to inventory management, is expected. The round number in
            // the message identifies the failing iteration.
            assertEquals("round $it", listOf(R.id.nav_inventoryManagementFragment), navigated)
        }
        workers.shutdown()
    }
}
