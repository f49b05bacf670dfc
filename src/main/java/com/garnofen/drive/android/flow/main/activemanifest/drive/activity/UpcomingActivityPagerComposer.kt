/*
 * Builds a bottom card pager of upcoming start and stop activities, with floating buttons above it
 * to return to the selected activity or act on it while it is in progress. UpcomingStopCardPager
 * filters the pending list and rebuilds the id-to-page map that scrollToActivity reads. When the
 * selected activity changes, it scrolls the pager to that activity. It also publishes the id of
 * the activity on the current page through scrollRequests, which getScrollObservable exposes and
 * isSelectedActivity compares against. scrollToActivity does nothing until the composable has run
 * once, because the coroutine scope and the index map are only filled in during composition.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.garnofen.drive.android.flow.main.profile.routeconfig.SelectNavigationAppDialog
import com.garnofen.drive.android.location.navigation.NavigationApp
import com.garnofen.drive.android.location.navigation.NavigationAppManager
import com.garnofen.drive.android.ui.compose.detect.ComposeVerticalSwipeDetector
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import com.garnofen.drive.mpp.util.log.Axe
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicReference
import app.core.ActivityContextProvider as AppDependencies
import app.core.InteractionListener
import app.core.MainMapSceneController
import app.core.ManifestDateConfig
import app.core.ObservableValue
import app.core.StartConfigRequirementState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Orchestrates the bottom pager + sliver extras for the Upcoming Activity experience.
 */
@OptIn(ExperimentalFoundationApi::class)
class UpcomingActivityPagerComposer(private val dependencies: AppDependencies) {

    /**
     * The pager state is created per composer instance rather than remembered, so the page
     * position lasts as long as this object. The pager, scrollToActivity and both button
     * visibility checks share it.
     */
    private val pagerState: PagerState = PagerState()
    /**
     * Holds the localId of the stop card the user toggled on, or null when no card is highlighted;
     * at most one card is highlighted at a time.
     */
    private val highlightedActivityId: MutableState<String?> = mutableStateOf(null)
    /**
     * Set to true by the in-progress navigation action and set back to false by the dialog's
     * dismiss callback.
     */
    private val showNavigationDialog: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Remembers the selection that was already scrolled to, so recompositions with the same
     * selection do not scroll again.
     */
    private val lastScrolledId: AtomicReference<ActivityId?> = AtomicReference(null)
    /**
     * The whole map is replaced each time the list is filtered. It starts empty, so every lookup
     * misses before the first composition.
     */
    private val activityIndexMap: AtomicReference<Map<ActivityId, Int>> = AtomicReference(mutableMapOf())
    /**
     * Holds the id of the activity on the current page, not a pending scroll target, and emits it
     * to observers.
     */
    private val scrollRequests = ObservableValue<ActivityId>()
    /**
     * Assigned from rememberCoroutineScope during composition; it stays null until then.
     */
    private var coroutineScope: CoroutineScope? = null
    private var onHelpersChanged: (() -> Unit)? = null

    /**
     * The stored callback is invoked when the start-config requirement card reports a change.
     */
    fun setOnHelpersChanged(onHelpersChanged: () -> Unit) {
        this.onHelpersChanged = onHelpersChanged
    }

    /**
     * The highlight is cleared only when it belongs to the given id; a different id leaves the
     * current highlight in place.
     */
    fun clearSelection(activityId: String) {
        if (highlightedActivityId.value == activityId) {
            highlightedActivityId.value = null
        }
    }

    // True when the highlighted activity is the one on the current page.
    fun isSelectedActivity(): Boolean {
        // A null highlight short-circuits to false before any ActivityId is built.
        val activityId = highlightedActivityId.value
        return activityId != null && scrollRequests.get() == ActivityId(activityId)
    }

    fun getScrollObservable(): Observable<ActivityId> = scrollRequests.observe()

    fun scrollToActivity(activityId: String) {
        // Ids that have no page, such as end items or unknown ids, map to -1, and nothing scrolls.
        val index = activityIndexMap.get()[ActivityId(activityId)] ?: -1
        if (index >= 0) {
            // If the composable has not run yet, the safe call skips the scroll silently. A
            // coroutine is needed because animateScrollToPage suspends.
            coroutineScope?.launch {
                try {
                    pagerState.animateScrollToPage(index)
                } catch (t: Throwable) {
                    // Any throwable, including the cancellation raised when a newer scroll
                    // interrupts this one, is logged under this tag and not rethrown.
                    Axe.log("UAPC-STA")
                }
            }
        }
    }

    @Composable
    fun UpcomingStopCardPager(
        manifestDateConfig: ManifestDateConfig,
        pendingActivities: List<ActiveManifestActivityItem>,
        modifier: Modifier = Modifier,
        interactionListener: InteractionListener,
        layoutController: MainMapSceneController,
        selectedActivity: ActiveManifestActivityItem?,
        startConfigRequirementState: StartConfigRequirementState?
    ) {
        // Compose returns the same remembered scope on each recomposition, so this reassignment
        // keeps pointing at a scope tied to this composition.
        coroutineScope = rememberCoroutineScope()
        if (showNavigationDialog.value) {
            // The dialog starts on the stored preferred app or the system default. Picking an app
            // saves it, and dismissing hides the dialog.
            SelectNavigationAppDialog(
                NavigationAppManager.getPreferredApp() ?: NavigationApp.SYSTEM_DEFAULT,
                { NavigationAppManager.setPreferredApp(it) },
                { showNavigationDialog.value = false }
            )
        }
        // Only start and stop items get a page; the index map is kept in step for scrolling.
        val activitiesToShow = remember(pendingActivities) {
            val filtered = pendingActivities.filter { activity ->
                activity is ActiveManifestActivityItem.StartItem || activity is ActiveManifestActivityItem.StopItem
            }
            // The map is only rebuilt when pendingActivities changes. For example, [Start, Stop A,
            // End] gives {Start→0, A→1}.
            activityIndexMap.set(
                filtered.mapIndexed { index, activityItem -> activityItem.activityId to index }.toMap()
            )
            filtered
        }

        val selectedActivityId = selectedActivity?.activityId?.localId
        if (selectedActivityId != null) {
            val previous = lastScrolledId.get()
            // If the selection goes from A to A, nothing happens; if it goes from A to B, the
            // pager scrolls to B's page. Clearing the selection resets this, so reselecting A
            // scrolls again.
            if (previous == null || previous != ActivityId(selectedActivityId)) {
                scrollToActivity(selectedActivityId)
                lastScrolledId.set(ActivityId(selectedActivityId))
            }
        } else {
            lastScrolledId.set(null)
        }

        // derivedStateOf wraps the page index in state that the DisposableEffect below can use as
        // a key.
        val currentPageIndex by remember { derivedStateOf { pagerState.currentPage } }
        // Keyed on the page index and the list, so the current page's activity is published once per
        // page or list change; an index past the end of the list publishes nothing.
        DisposableEffect(currentPageIndex, activitiesToShow) {
            val currentActivity = activitiesToShow.getOrNull(currentPageIndex)
            currentActivity?.let {
                scrollRequests.set(it.activityId)
            }
            // There is nothing to release when the effect ends.
            onDispose { }
        }

        ConstraintLayout(modifier = modifier) {
            val (pagerRef, extrasRef) = createRefs()
            // A pending start-config requirement replaces the pager with a card that uses the same
            // reference, so the extras box stays anchored above whichever one is shown.
            if (startConfigRequirementState != null) {
                UpcomingActivityCardRenderer.StartConfigRequirementCard(
                    Modifier.constrainAs(pagerRef) {
                        centerHorizontallyTo(parent)
                        bottom.linkTo(parent.bottom)
                    },
                    startConfigRequirementState,
                    { onHelpersChanged?.invoke() }
                )
            } else {
                HorizontalCardPager(
                    Modifier.constrainAs(pagerRef) {
                        centerHorizontallyTo(parent)
                        bottom.linkTo(parent.bottom)
                    },
                    layoutController.isMinimized,
                    manifestDateConfig,
                    activitiesToShow,
                    interactionListener
                )
            }
            val widthFraction = 0.9f
            Box(
                modifier = Modifier
                    .fillMaxWidth(widthFraction)
                    .constrainAs(extrasRef) {
                        centerHorizontallyTo(parent)
                        // In compact layout there is an 8dp gap above the pager. Otherwise the gap
                        // shrinks by cardOverlap, pulling the buttons down toward the card.
                        val margin = if (layoutController.isCompact) {
                            8.dp
                        } else {
                            8.dp - UpcomingActivityCardRenderer.cardOverlap
                        }
                        bottom.linkTo(pagerRef.top, margin)
                    },
                contentAlignment = Alignment.Center
            ) {
                // This is null when nothing is selected or when the selection has no page in the
                // filtered list.
                val selectedActivityListIndex = activityIndexMap.get()[selectedActivityId?.let { ActivityId(it) }]
                // The return button appears only when the selected activity has a page and the
                // pager is on a different page. The in-progress actions below need the pager to be
                // on that page, so the two never show together.
                AnimatedVisibility(
                    visible = selectedActivity != null && selectedActivityListIndex != null &&
                        pagerState.currentPage != selectedActivityListIndex,
                    enter = slideInVertically { 2 * it },
                    exit = slideOutVertically { 2 * it }
                ) {
                    // Only stop items carry a stop number, so a selected start item gives null.
                    val stopNumber = remember(selectedActivity) {
                        if (selectedActivity is ActiveManifestActivityItem.StopItem) {
                            selectedActivity.stopNumber
                        } else {
                            null
                        }
                    }
                    UpcomingActivityCardRenderer.ReturnToActivityButton(
                        Modifier,
                        layoutController.isCompact,
                        stopNumber,
                        { selectedActivityId?.let { scrollToActivity(it) } },
                        pagerState.currentPage > (selectedActivityListIndex ?: -1)
                    )
                }
                // Shown only when the pager is on the selected activity's page and that activity's
                // latest status code is IN_PROGRESS.
                AnimatedVisibility(
                    visible = selectedActivity != null && pagerState.currentPage == selectedActivityListIndex &&
                        selectedActivity.latestMaStatusEvent.status.code == MaStatusCode.IN_PROGRESS,
                    enter = slideInVertically { 2 * it },
                    exit = slideOutVertically { 2 * it }
                ) {
                    // The first action opens the navigation-app dialog, and the second records a
                    // start time for the selected activity.
                    UpcomingActivityCardRenderer.InProgressActions(
                        Modifier,
                        layoutController.isCompact,
                        { showNavigationDialog.value = true },
                        {
                            selectedActivity?.let {
                                interactionListener.setStartTime(it.activityId)
                            }
                        }
                    )
                }
            }
        }
    }

    @Composable
    private fun HorizontalCardPager(
        modifier: Modifier,
        isMinimized: MutableState<Boolean>,
        manifestDateConfig: ManifestDateConfig,
        activitiesToShow: List<ActiveManifestActivityItem>,
        interactionListener: InteractionListener
    ) {
        // The detector is created once per composition of this pager. Its first callback sets the
        // shared isMinimized flag to true and its second sets it to false.
        val swipeGestureDetector: ComposeVerticalSwipeDetector =
            remember {
                ComposeVerticalSwipeDetector(
                    { isMinimized.value = true },
                    { isMinimized.value = false }
                )
            }
        // There is one page per filtered item. An empty list gives zero pages, so the current-page
        // effect finds no item and publishes nothing.
        HorizontalPager(
            pageCount = activitiesToShow.size,
            modifier = modifier,
            state = pagerState,
            verticalAlignment = Alignment.Top,
            userScrollEnabled = true,
            reverseLayout = false
        ) { activityIndex ->
            when (val activity = activitiesToShow[activityIndex]) {
                is ActiveManifestActivityItem.StartItem -> {
                    // The boolean is true when there are other pages to swipe to besides this one.
                    UpcomingActivityCardRenderer.StartCard(
                        manifestDateConfig,
                        activity,
                        isMinimized,
                        swipeGestureDetector,
                        {},
                        activitiesToShow.size > 1,
                        { interactionListener.viewActivityDetail(activity.activityId) }
                    )
                }
                is ActiveManifestActivityItem.StopItem -> {
                    UpcomingActivityCardRenderer.StopCard(
                        manifestDateConfig,
                        activity,
                        dependencies,
                        isMinimized,
                        highlightedActivityId.value == activity.activityId.localId,
                        swipeGestureDetector,
                        {
                            // Tapping the highlighted card clears the highlight, and tapping any
                            // other stop card moves the highlight to it.
                            if (highlightedActivityId.value == activity.activityId.localId) {
                                highlightedActivityId.value = null
                            } else {
                                highlightedActivityId.value = activity.activityId.localId
                            }
                        },
                        { interactionListener.routeToActivity(activity.activityId) },
                        { interactionListener.viewActivityDetail(activity.activityId) },
                        { interactionListener.startService(activity.activityId) },
                        { interactionListener.completeService(activity.activityId) },
                        { interactionListener.startTransport(activity.activityId) }
                    )
                }
                is ActiveManifestActivityItem.EndItem -> {
                    UpcomingActivityCardRenderer.EndCard(
                        manifestDateConfig,
                        activity,
                        swipeGestureDetector,
                        isMinimized,
                        {}
                    )
                }
                else -> Unit
            }
        }
    }
}
