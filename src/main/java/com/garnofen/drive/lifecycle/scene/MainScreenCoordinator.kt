/*
 * Turns ScreenState values into NavController moves and drives the status alert bar. submitState
 * filters out repeated or older states under a lock on pendingState, records the accepted one and
 * dispatches it. Each process method then compares the current destination id with its target and
 * posts a navigate or popBackStack through actionExecutor. The alert half keeps the identityHash
 * of the last shown content in currentContentId, so timed or requested hides only clear the alert
 * they belong to. Construction needs a working NavController from navProvider, because init
 * registers the listener and attaches to statusAlertSource.
 */
package com.garnofen.drive.lifecycle.scene

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.core.LoginView
import androidx.navigation.NavDirections
import app.core.OverlayConfig
import app.core.runDelayed
import core.ScreenState
import app.core.BannerView
import app.core.ConnectivityBannerPresenter
import app.core.StopRepository
import app.core.Timestamp
import core.exhaustive
import core.freeTrialDirections
import core.homeDirections
import core.inventoryDirections
import core.manifestAccessDirections
import core.manifestOverviewDirections
import core.manifestReviewDirections
import core.subscriptionOverviewDirections
import com.garnofen.drive.R
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.mpp.util.time.Solstice
import com.garnofen.drive.ui.widget.StatusAlertBar
import com.garnofen.drive.ui.widget.StatusAlertContent
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import java.util.concurrent.atomic.AtomicReference

class MainScreenCoordinator(
    private val navProvider: LoginView,
    private val actionExecutor: OverlayConfig,
    private val statusAlertBar: StatusAlertBar,
    private val statusAlertSource: ConnectivityBannerPresenter,

) : BannerView, StopRepository {


    /**
     * The current content id that is being processed.
     */
    private var currentContentId: Int = 0

    /**
     * Last accepted state; it is null until the first submitState gets through, and reapplyState
     * re-dispatches it.
     */
    private val pendingState = AtomicReference<ScreenState>()

    init {
        registerNavListener()
        statusAlertBar.hide()
        statusAlertSource.attach(this)
    }

    override fun show(content: StatusAlertContent) {
        // Show the content
        statusAlertBar.showAlert(content)
        // Example: alert A with a duration, then alert B before A expires; currentContentId now
        // holds B's hash, so A's timer finds a different id and leaves B visible.
        currentContentId = content.identityHash

        // If the content has a duration, schedule a task to hide it after the duration
        content.duration?.let {
            runDelayed(
                    SchedulerProvider.mainScheduler,
                    it.toMillis()
                ) {
                    if (currentContentId == content.identityHash) {
                        statusAlertBar.showAlert(StatusAlertContent.empty())
                    }
                }
        }
    }

    override fun hide(content: StatusAlertContent) {
        // Checked now and again on the main scheduler, since a show() running in between changes
        // the id and the newer alert must stay; clearing shows StatusAlertContent.empty() rather
        // than calling hide().
        if (currentContentId == content.identityHash) {
            SchedulerProvider.mainScheduler.scheduleDirect {
                if (currentContentId == content.identityHash) {
                    statusAlertBar.showAlert(StatusAlertContent.empty())
                }
            }
        }
    }

    override fun submitState(state: ScreenState) {
        // Quick exit outside the lock for a state the pending one reports as the same; on the
        // first call the pending value is null.
        if (state.isSameAs(pendingState.get())) {
            return
        }

        val canSubmitState = synchronized(pendingState) {
            // The first state is accepted; after it, a state only if it is at or after the pending
            // one, so a stale state never replaces a newer one.
            val canSubmitState = pendingState.get() == null || state.timestamp.isNewerThan(stateLock)
            if (canSubmitState) {
                pendingState.set(state)
            }
            canSubmitState
        }

        // Dispatch runs outside the lock; a rejected state is neither stored nor dispatched.
        if (canSubmitState) {
            dispatchState(state)
        }
    }

    private fun attemptExecuteDirections(directions: NavDirections) {
        // Navigation is posted through actionExecutor, not run inline; an IllegalArgumentException
        // from navigate, which NavController raises for directions it cannot resolve from the
        // current destination, is logged and dropped.
        actionExecutor.post {
            try {
                navController.navigate(directions)
            } catch (error: IllegalArgumentException) {
                Axe.logException("mainScene_action_unhandled", error)
            }
        }
    }

    private fun attemptNavigateBackwards() {
        // Pops one entry; the Boolean result and any exception are ignored, so a close with
        // nothing to pop has no visible effect.
        actionExecutor.post {
            try {
                navController.popBackStack()
            } catch (_: Exception) {
            }
        }
    }

    private fun dispatchState(state: ScreenState) {
        // Each ScreenState subtype maps to exactly one process method; the when result is passed
        // to exhaustive.
        when (state) {
            is ScreenState.ManifestAccess -> processManifestAccess()
            is ScreenState.ManifestReview -> processManifestReview()
            is ScreenState.Dashboard -> processDashboard()
            is ScreenState.ManifestReviewClosed -> processManifestReviewClosed()
            is ScreenState.SubscriptionOverview -> processSubscriptionOverview()
            is ScreenState.SubscriptionOverviewClosed -> processSubscriptionOverviewClosed()
            is ScreenState.FreeTrialStarted -> processFreeTrialStarted()
            is ScreenState.InventoryManagement -> processInventoryManagement()
            is ScreenState.InventoryManagementClosed -> processInventoryManagementClosed()
        }.exhaustive
    }

    /**
     * Fetched from navProvider on every read, not cached.
     */
    private val navController: NavController
        get() = navProvider.getNavController()

    private fun registerNavListener() {
        navController.addOnDestinationChangedListener(NavigationListener())
    }

    private val currentDestinationId: Int
        get() =
            try {
                // -1 stands for no destination or a failed lookup; it matches no R.id, so the
                // opening process methods navigate and the closing ones do nothing.
                navController.currentDestination?.id ?: -1
            } catch (_: Throwable) {
                -1
            }

    // --- Inventory Management ---
    private fun processInventoryManagement() {
        // Opening navigates only when the target is not already current, so a repeated state
        // pushes no second copy; the matching closed state pops only when the target is current.
        if (currentDestinationId != R.id.nav_inventoryManagementFragment) {
            attemptExecuteDirections(inventoryDirections())
        }
    }

    private fun processInventoryManagementClosed() {
        if (currentDestinationId == R.id.nav_inventoryManagementFragment) {
            attemptNavigateBackwards()
        }
    }

    // --- Subscription Overview ---
    private fun processSubscriptionOverview() {
        if (currentDestinationId != R.id.subscriptionOverviewFragment) {
            attemptExecuteDirections(subscriptionOverviewDirections())
        }
    }

    private fun processSubscriptionOverviewClosed() {
        if (currentDestinationId == R.id.subscriptionOverviewFragment) {
            attemptNavigateBackwards()
        }
    }

    // --- Free Trial Started
    private fun processFreeTrialStarted() {
        if (currentDestinationId != R.id.freeTrialStartedFragment) {
            attemptExecuteDirections(freeTrialDirections())
        }
    }


    //region Manifest Access
    private fun processManifestAccess() {
        // A null result means a back navigation was already posted, so nothing more is queued.
        val directions = resolveManifestAccessDirections() ?: return
        attemptExecuteDirections(directions)
    }

    private fun resolveManifestAccessDirections(): NavDirections? {
        val controller = navController
        val currentDestinationId = controller.currentDestination?.id
        val previousDestinationId = controller.previousBackStackEntry?.destination?.id

        // Going back is enough when the previous entry already is the manifest access screen
        val shouldSkipNavigation = (currentDestinationId != R.id.manifestAccessFragment) &&
            (previousDestinationId == R.id.manifestAccessFragment)

        // Example: back stack manifestAccess then inventory; the current entry is inventory and
        // the previous one is manifestAccess, so one pop returns there instead of pushing a second
        // copy.
        if (shouldSkipNavigation) {
            attemptNavigateBackwards()
            return null
        }

        return manifestAccessDirections()
    }

    private fun processManifestReview() {
        // When already on the review screen, the review directions are navigated again; from
        // anywhere else the overview directions are used.
        val directions = if (currentDestinationId == R.id.nav_manifestReviewFragment) {
            manifestReviewDirections()
        } else {
            manifestOverviewDirections()
        }
        attemptExecuteDirections(directions)
    }

    private fun processManifestReviewClosed() {
        if (currentDestinationId == R.id.nav_manifestReviewFragment) {
            attemptNavigateBackwards()
        }
    }
    //endregion

    private fun processDashboard() {
        // No destination check here: every Dashboard state navigates.
        val directions = homeDirections()
        attemptExecuteDirections(directions)
    }

    // Listens for destination changes without acting on them
    inner class NavigationListener : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        }
    }

    /**
     * Reference timestamp for submitState: the pending state's timestamp, or Solstice.now() when
     * nothing is pending.
     */
    private val stateLock: Timestamp
        get() = pendingState.get()?.timestamp ?: Solstice.now()

    /**
     * A session was applied: the home screen (the manifest list) is shown, and the screen pending
     * for the session is shown again over it once the list is there.
     */
    fun showSessionScreen() {
        // Both steps go through actionExecutor, and reapplyState is posted after the navigation
        // post.
        attemptExecuteDirections(manifestAccessDirections())
        actionExecutor.post(::reapplyState)
    }

    /**
     * Hides the status alert and re-dispatches the pending state.
     */
    fun reapplyState() {
        // Hides the bar directly without touching currentContentId, and calls dispatchState
        // instead of submitState, so the pending state is not filtered out as a repeat.
        statusAlertBar.hide()
        pendingState
            .get()
            ?.let(::dispatchState)
    }
}
