/*
 * Builds the active manifest driving page: a map background, a bottom sheet whose three-page pager
 * holds stop details (0), the stop list (1) and the route panel (2), and a tab row pinned below
 * the sheet. The class is the listener for the stop list, stop details, map controller and status
 * dialog. It forwards their events to the presenter or moves the sheet and pager. Presenter state,
 * subscribed in setup, is written into a Compose state that decides between the real content and a
 * shimmer placeholder. ActiveManifestPage must compose before anything reads pagerState, scope,
 * pageContext or routePanelComposer, because those lateinit fields are assigned during
 * composition; cancel releases the map controller and subscriptions.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetState as MaterialSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Button
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.drive.action.MaStatusActionEventDialog
import com.garnofen.drive.android.flow.main.activemanifest.drive.activity.ActiveManifestStopListComposer
import com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopDetailsPageComposer
import com.garnofen.drive.android.flow.main.activemanifest.drive.map.ActiveManifestMapController
import com.garnofen.drive.android.flow.main.activemanifest.drive.route.AmRoutePanelComposer
import com.garnofen.drive.android.flow.main.activemanifest.drive.scene.UnfinishStopConfirmDialog
import com.garnofen.drive.androidcore.ui.compose.control.BottomSheetController
import com.garnofen.drive.androidcore.ui.compose.control.ComposablePageContext
import com.garnofen.drive.androidcore.ui.compose.control.offsetPagerTabIndicator
import com.garnofen.drive.androidcore.ui.compose.dialog.SrAlertDialog
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.compose.widget.SrTextField
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodEventSink
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.activemanifest.panel.ManifestSlidingPanelState
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.rib.ActiveManifestMainScenePresenter
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem.StopItem
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe
import com.valentinilk.shimmer.shimmer
import app.core.ActivitiesState
import app.core.BottomSheetState
import app.core.MapState
import core.ActiveManifestNavigationResult
import core.ActiveManifestPageActions
import core.ActiveManifestPageListener
import core.ActiveManifestStopRouter
import app.core.ActiveManifestMainSceneViewState
import app.core.ActivityContextProvider as ActivityBaseCallback
import app.core.Cancellable
import app.core.ChildFragmentRouter
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.MainMapSceneLayoutController
import core.MapContainerProvider
import app.core.ResourceProvider
import app.core.RoTaskViewState
import app.core.SchedulerProvider
import app.core.SessionIdProvider as SessionContextProvider
import app.core.Spacing
import core.StopRouter
import shared.StopActionHandler
import app.core.StopInteractionHandler
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import app.core.OptionalValue as ViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Constructed with its collaborators; onRequest carries scene requests such as backward navigation
 * and route panel requests, and onExit runs only from the exit confirmation dialog.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Suppress("LongParameterList")
class ActiveManifestPageComposer(
        private val schedulerProvider: SchedulerProvider,
        private val activityBaseCallback: ActivityBaseCallback,
        private val childFragmentRouter: ChildFragmentRouter,
        private val stopRouter: StopRouter,
        private val resourceProvider: ResourceProvider,
        private val mapContainerProvider: MapContainerProvider,
        private val presenter: ActiveManifestMainScenePresenter,
        private val activityRouter: ActiveManifestStopRouter,
        private val onRequest: (ActiveManifestSceneRequest) -> Unit,
        private val onExit: () -> Unit,
        private val sessionContextProvider: SessionContextProvider,
        private val podEventGateway: PodEventSink,
        private val activityActions: ActiveManifestPageActions,
) : Cancellable, ActiveManifestPageListener, ActiveManifestNavigationResult, StopActionHandler, StopInteractionHandler {
    /**
     * Holds the presenter state subscription made in setup, so cancel can clear it.
     */
    private val disposables = CompositeDisposable()

    /** Where an activity opens on its own screen (the page's navigation). */
    internal val viewModel: ActiveManifestStopRouter get() = activityRouter

    /**
     * Latest presenter state, starting empty so the page shows the placeholder until the first
     * emission; being Compose state, each write recomposes the page.
     */
    private val viewState = mutableStateOf(ViewState.empty<ActiveManifestMainSceneViewState>())
    /**
     * Set to true by the map controller's second callback and passed as the exit dialog's show
     * state.
     */
    private val showExitDialog = mutableStateOf(false)
    /**
     * Non-null while the unfinish confirmation dialog should show; set by onUnfinishActivity and
     * reset to null when that dialog is dismissed.
     */
    private val selectedStopId = mutableStateOf<ActivityId?>(null)

    /**
     * Shared by the sheet scaffold state, the outer scaffold and the page context, so snackbars
     * from any of them use one host.
     */
    val snackbarHostState = SnackbarHostState()
    /**
     * Shared layout helper: the map controller receives it, ActiveManifestPage hands it the
     * composition scope, and the navigate button reads its bottom margin.
     */
    private val mainMapSceneLayout = MainMapSceneLayoutController()

    /**
     * The sheet's scaffold state is created once, collapsed, with a density built from the
     * activity context, so it lives as long as this object rather than one composition.
     */
    private val bottomSheetController = BottomSheetController(
        BottomSheetScaffoldState(
            MaterialSheetState(BottomSheetValue.Collapsed, Density(activityBaseCallback.context())),
            snackbarHostState
        )
    ).apply {
        // Every sheet value change reaches onBottomSheetChanged.
        this.onSheetValueChanged = { this@ActiveManifestPageComposer.onBottomSheetChanged(it) }
    }

    /**
     * Opened through selectStop in onShowStatusActions and drawn by ConditionalDialog inside
     * ActiveManifestPage.
     */
    private val maStatusEventDialog =
        MaStatusActionEventDialog(
            activityBaseCallback, childFragmentRouter, sessionContextProvider, podEventGateway
        ).apply {
            // Forwards the chosen status action, with its activity, manifest type and note, to the
            // presenter.
            setOnResult { event ->
                presenter.onStatusActionSelected(event.activityId, event.activityStatusAction, event.manifestType, event.notes)
            }
        }

    /**
     * The second to fifth callbacks are, in order: show the exit dialog, open the manifest menu,
     * recenter the map, toggle the map style; this object is passed as the map's listener.
     */
    private val mapController = ActiveManifestMapController(
        {},
        { showExitDialog.value = true },
        { activityActions.openManifestMenu() },
        { presenter.recenterMap() },
        { presenter.toggleMapStyle() },
        this,
        mainMapSceneLayout,
        stopRouter,
        activityBaseCallback,
        resourceProvider,
        mapContainerProvider,
        presenter.manifestSource,
        presenter.locationSource
    ).apply {
        // The presenter's map configuration is applied once, at construction.
        this.applyMapConfig(presenter.mapConfig)
    }

    /**
     * This object is passed twice, filling two listener roles of the stop details page.
     */
    private val stopDetailsPageComposer =
        StopDetailsPageComposer(childFragmentRouter, this, presenter.addressDisplayFormat, this)
    private val stopListComposer = ActiveManifestStopListComposer(presenter, this)

    /**
     * Assigned on every composition of ActiveManifestPage; reading it earlier throws, which
     * collapseBottomSheet and showManifestConfig absorb with runCatching.
     */
    private lateinit var pagerState: PagerState
    private lateinit var scope: CoroutineScope
    private lateinit var pageContext: ComposablePageContext

    /**
     * The sheet panel state and pager page saved by showFullStopDetails and restored by
     * dismissStopDetails; null means restore to a closed panel on page 1.
     */
    private var stopDetailsPendingState: Pair<ManifestSlidingPanelState, Int>? = null

    /**
     * Created once inside remember during the first composition, since it needs pageContext.
     */
    private lateinit var routePanelComposer: AmRoutePanelComposer

    /**
     * The controller's scaffold state, handed to BottomSheetScaffold and read by the tab
     * indicator.
     */
    private val sheetScaffoldState: BottomSheetScaffoldState
        get() = bottomSheetController.controller

    /** The sheet's scaffold state, for the peek tab's expand effect. */
    internal val sheetState: BottomSheetScaffoldState get() = sheetScaffoldState

    private fun onBottomSheetChanged(state: BottomSheetValue) {
    }

    // Back collapses an open sheet first, otherwise leaves the page.
    private fun onBackPressed() {
        if (bottomSheetController.isSheetExpanded) {
            collapseBottomSheet()
        } else {
            onRequest(ActiveManifestSceneRequest.NavigateBackwards())
        }
    }

    fun collapseBottomSheet() {
        // The outer runCatching covers reaching scope before the first composition; the inner one
        // covers failures of close inside the coroutine. Before composition the call does nothing.
        runCatching {
            scope.launch {
                runCatching {
                    bottomSheetController.close()
                }
            }
        }
    }

    /**
     * Switches the sheet to the route panel's manifest configuration, all in one coroutine: the
     * pager first animates to page 2, then the route panel is told, then the sheet opens. If the
     * animation is interrupted and throws, the inner runCatching swallows it and the later steps
     * are skipped.
     */
    fun showManifestConfig() {
        runCatching {
            scope.launch {
                runCatching {
                    pagerState.animateScrollToPage(2)
                    routePanelComposer.showManifestConfig()
                    bottomSheetController.open()
                }
            }
        }
    }

    fun setup() {
        // Observed on the main scheduler, so the Compose state is written on the main thread;
        // errors are ignored under the given tag. Each call adds another subscription.
        disposables.add(
            presenter.observeState().observeOn(schedulerProvider.main())
                .subscribeIgnoringErrors("ACMPC-VS", onNext = {
                    viewState.value = it
                })
        )
    }

    override fun onFinishActivity(activityId: ActivityId) {
        Axe
        presenter.finishActivity(activityId)
    }

    override fun onSkipActivity(activityId: ActivityId) {
        presenter.skipActivity(activityId)
    }

    override fun onStartActivity(activityId: ActivityId) {
        presenter.startActivity(activityId)
    }

    /**
     * Looks up the item in the latest state; nothing happens when no state has arrived, the id is
     * unknown, or the item is not a StopItem.
     */
    override fun onShowStatusActions(activityId: ActivityId) {
        Axe
        val unwrapViewState = viewState.value.unwrapViewState()
        unwrapViewState?.activitiesState?.findItem(activityId)?.let {
            if (it is StopItem) {
                maStatusEventDialog.selectStop(it)
            }
        }
    }

    override fun dismissStopDetails(activityId: ActivityId) {
        // Restores the panel state and page saved when full details opened, defaulting to a closed
        // panel on page 1. Pending state is cleared after the runCatching, so it resets even when
        // restoring fails.
        scope.launch {
            runCatching {
                bottomSheetController.applyPanelState(
                    stopDetailsPendingState?.first ?: ManifestSlidingPanelState.CLOSE
                )
                pagerState.scrollToPage(
                    stopDetailsPendingState?.second ?: 1
                )
            }
            stopDetailsPendingState = null
        }
    }

    override fun onOpenActivity(activityId: ActivityId) {
        activityRouter.openActivity(activityId)
    }

    override fun showFullStopDetails(activityId: ActivityId) {
        // Shows full details for a stop, reading the manifest and item from the latest state.
        val unwrapViewState = viewState.value.unwrapViewState()
        val maData = unwrapViewState?.activitiesState?.manifest
        val stopItem =
                unwrapViewState?.activitiesState?.itemsById?.get(activityId)

        // Saved before switching pages, so dismiss can return. For example, a collapsed sheet on
        // the route page (2) returns to collapsed on page 2. It is saved even when the stop lookup
        // below fails.
        stopDetailsPendingState = bottomSheetController.resolvePanelState() to
                pagerState.currentPage

        if (maData != null && stopItem is StopItem) {
            stopDetailsPageComposer.showStop(
                    maData,
                    stopItem
            )

            // Jumps straight to the details page without animation, then opens the sheet.
            scope.launch {
                pagerState.scrollToPage(0)
                bottomSheetController.open()
            }
        }
    }

    /**
     * Selects the stop on the map and collapses the sheet through setSelectedActivity, then
     * focuses the map on it.
     */
    override fun onSelectActivity(activityId: ActivityId) {
        setSelectedActivity(activityId)
        mapController.focusActivity(activityId)
    }

    override fun onReorderActivity(activityId: ActivityId) {
        presenter.reorderActivity(activityId)
    }

    fun setSelectedActivity(activityId: ActivityId) {
        mapController.selectActivity(activityId)
        collapseBottomSheet()
    }

    /**
     * Only records the id; the confirmation dialog appears on the next composition of
     * ActiveManifestPage.
     */
    override fun onUnfinishActivity(activityId: ActivityId) {
        selectedStopId.value = activityId
    }

    override fun cancel() {
        // Releases the map controller and drops the presenter subscription.
        mapController.dispose()
        disposables.clear()
    }

    @Composable
    fun ActiveManifestPage() {
        // Three pages, starting on the stop list (1); the remembered state is reassigned to the
        // field on each composition.
        this.pagerState = rememberPagerState(initialPage = 1) { 3 }

        scope = rememberCoroutineScope()
        // Keyed on scope, so the layout controller gets the scope once per remembered scope
        // instead of on every recomposition.
        LaunchedEffect(scope) {
            mainMapSceneLayout.onBottomSheetChange(scope)
        }

        val scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState)

        // Remembered, so it keeps the scope and snackbar host from its first composition.
        this.pageContext = remember { ComposablePageContext(scope, snackbarHostState) }

        this.routePanelComposer = remember {
            AmRoutePanelComposer(
                pageContext,
                presenter.routeSource,
                presenter.routeActions,
                onRequest
            )
        }

        BackHandler {
            onBackPressed()
        }

        val context = LocalContext.current
        LaunchedEffect(Unit) {}

        maStatusEventDialog.ConditionalDialog()

        // The exit dialog takes precedence; the unfinish dialog shows only while the exit dialog
        // is hidden.
        when {
            showExitDialog.value -> ConfirmExitActiveManifestDialog()
            selectedStopId.value != null -> {
                // The id's raw value is captured here and passed to unfinishActivity when the
                // driver confirms.
                val s1 = selectedStopId.value?.value
                UnfinishStopConfirmDialog(onDismiss = { selectedStopId.value = null }) {
                    activityActions.unfinishActivity(s1)
                }
            }
        }

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {},
            snackbarHost = { snackbarHostState }
        ) {
            // The real page needs presenter state; until it arrives, the shimmer placeholder fills
            // the scaffold.
            val unwrapViewState = viewState.value.unwrapViewState()
            if (unwrapViewState != null) {
                PageContent(unwrapViewState)
            } else {
                EmptyPageContent()
            }
        }
    }

    @Composable
    private fun PageContent(viewState: ActiveManifestMainSceneViewState) {
        // The sheet scaffold spans from the top down to the tab row's top, and the tab row is
        // pinned to the bottom, so the sheet never covers the tabs.
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            val (content, tabs) = createRefs()

            BottomSheetScaffold(
                sheetContent = { BottomSheetContent(viewState.bottomSheetState) },
                modifier = Modifier.constrainAs(content) {
                    top.linkTo(parent.top)
                    bottom.linkTo(tabs.top)
                },
                scaffoldState = sheetScaffoldState,
            ) {
                BackgroundPageContent(viewState.activitiesState, viewState.mapState, viewState.roTaskState)
            }

            Box(
                modifier = Modifier.constrainAs(tabs) {
                    bottom.linkTo(parent.bottom)
                }
            ) {
                ViewPagerTabsLayout()
            }
        }
    }

    @Composable
    private fun BackgroundPageContent(
            activitiesState: ActivitiesState,
            mapState: MapState,
            roTaskViewState: RoTaskViewState?,
    ) {
        // The map and navigate button sit 34dp below the top of the sheet scaffold's content area.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 34.dp)
        ) {
            mapController.Content(activitiesState, mapState, roTaskViewState)
            NavigateToCurrentStopButton(activitiesState)
        }
    }

    /**
     * The stop in progress opens in the driver's navigation app (the page's navigation to it, which
     * the manifest activity tracker hands to the navigation launcher); the button sits where the
     * upcoming stop card sat, above the sheet.
     */
    @Composable
    private fun BoxScope.NavigateToCurrentStopButton(activitiesState: ActivitiesState) {
        // The first item in itemsById whose latest status is IN_PROGRESS; with none, the button is
        // not drawn, and with several, map iteration order decides.
        val currentStop = activitiesState.itemsById.values.firstOrNull {
            it is StopItem && it.latestMaStatusEvent.status.code == MaStatusCode.IN_PROGRESS
        } ?: return
        // The click builds an ActiveManifestPageNavigation for that stop's id and invokes it at
        // once.
        Button(
            onClick = { ActiveManifestPageNavigation(currentStop.activityId.value, this@ActiveManifestPageComposer)() },
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = mainMapSceneLayout.upcomingStopCardBottomMargin().value),
            shape = CircleShape,
        ) {
            Icon(painterResource(R.drawable.ic_directions_navigation), contentDescription = null)
            Text(stringResource(R.string.navigate))
        }
    }

    @Composable
    private fun BottomSheetContent(bottomSheetViewState: BottomSheetState) {
        // Animates the sheet's height between 95% and 40% of the available height as expandedState
        // flips, instead of jumping.
        val heightFraction by animateFloatAsState(
            targetValue = if (bottomSheetController.expandedState.value) 0.4f else 0.95f
        )

        Column(
                modifier = Modifier.fillMaxHeight(heightFraction).fillMaxWidth()
        ) {
            BottomSheetPeekTab()

            BottomSheetContentPager(bottomSheetViewState)
        }
    }

    @Composable
    private fun BottomSheetContentPager(bottomSheetViewState: BottomSheetState) {
        // User swipes are off, so pages change only from code: tabs, showFullStopDetails,
        // dismissStopDetails and showManifestConfig.
        HorizontalPager(
                state = pagerState,
                verticalAlignment = Alignment.Top,
                userScrollEnabled = false,
        ) { page ->
            when (page) {
                // Stop details page, padded 40dp at the bottom.
                0 -> {
                    Column(
                            modifier = Modifier.fillMaxSize().padding(bottom = 40.dp)
                    ) {
                        stopDetailsPageComposer.ConditionalStopDetailsPage()
                    }
                }
                // Stop list page, the pager's initial page.
                1 -> {
                    stopListComposer.Content(bottomSheetViewState.stopListState)
                }
                // Route panel page.
                2 -> {
                    routePanelComposer.RouteInfoPanel(bottomSheetViewState.routeState)
                }
                else -> {

                }
            }
        }
    }

    @Composable
    private fun BottomSheetPeekTab() {
        // A 32dp-tall row with a 32dp by 4dp bar; a tap anywhere on the row opens the sheet.
        val tabSize = 32.dp
        Row(
                modifier = Modifier
                        .height(tabSize)
                        .fillMaxWidth()
                        .clickable { scope.launch { bottomSheetController.open() } },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                    modifier = Modifier
                            .width(tabSize)
                            .height(4.dp)
                            .background(GarnoFenAppTheme.colors.divider)
            ) {}
        }
    }

    @Composable
    private fun ViewPagerTabsLayout() {
        val backgroundColor = GarnoFenAppTheme.colors.topBarBackground

        // Tabs exist only for pages 1 and 2; the details page (0) has no tab. The indicator gets
        // the current page, an offset of 1 and is enabled only while the sheet is expanded.
        TabRow(
                modifier = Modifier.fillMaxWidth().shadow(
                        32.dp,
                ),
                backgroundColor = backgroundColor,
                selectedTabIndex = pagerState.currentPage,
                contentColor = tabRowSelectedColor,
                indicator = offsetPagerTabIndicator(
                        pagerState.currentPage,
                        1,
                        isEnabled = sheetScaffoldState.bottomSheetState.isExpanded
                ),
                tabs = {
                    ViewPagerTabContent(
                            tabIndex = 1,
                            text = stringResource(id = R.string.stops),
                            icon = R.drawable.ic_map_marker_black
                    )

                    ViewPagerTabContent(
                            tabIndex = 2,
                            text = stringResource(id = R.string.route),
                            icon = R.drawable.ic_route
                    )
                }
        )
    }

    @Composable
    private fun ViewPagerTabContent(
            tabIndex: Int,
            text: String,
            @DrawableRes icon: Int,
    ) {
        // A tab counts as selected only when its page is current and the sheet is expanded.
        // Otherwise, both tabs draw in the unselected color.
        val selected = pagerState.currentPage == tabIndex && bottomSheetController.isSheetExpanded
        // Unselected tabs use the muted text color, the selected one the highlight color.
        val color = if (selected) {
            tabRowSelectedColor
        } else {
            tabRowUnselectedColor
        }

        Tab(
                selected = selected,
                onClick = {
                    scope.launch {
                        // Jumps to the tab's page without animation and leaves the sheet's open or
                        // closed state as it is.
                        pagerState.scrollToPage(tabIndex)
                    }
                },
                text = {
                    Text(
                            text = text,
                            color = color
                    )
                },
                icon = {
                    Icon(
                            painter = painterResource(id = icon),
                            contentDescription = text,
                            tint = color
                    )
                }
        )
    }

    /**
     * Composable getters, because they read the theme's colors, which are only available during
     * composition.
     */
    private val tabRowSelectedColor: Color
        @Composable get() = GarnoFenAppTheme.colors.highlightColor

    private val tabRowUnselectedColor: Color
        @Composable get() = GarnoFenAppTheme.colors.textMuted

    @Composable
    private fun EmptyPageContent() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(SrPageStyle.startPadding)
                .shimmer()
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(Spacing.medium))
                SrTextField(
                    value = "",
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = {},
                    enabled = false
                )
                Spacer(modifier = Modifier.height(Spacing.medium))
                SrTextField(
                    value = "",
                    modifier = Modifier.fillMaxWidth(),
                    onValueChange = {},
                    enabled = false
                )
                Spacer(modifier = Modifier.height(Spacing.medium))
            }
        }
    }

    @Composable
    fun ConfirmExitActiveManifestDialog() {
        // Tied to showExitDialog; the positive button calls onExit, which leaves the page.
        SrAlertDialog(
                show = showExitDialog,
                title = stringResource(id = R.string.exit_active_manifest_dialog_title),
                text = stringResource(id = R.string.exit_active_manifest_dialog_message),
                positiveButtonText = stringResource(id = R.string.exit),
                negativeButtonText = stringResource(id = R.string.cancel),
                onPositiveClicked = { onExit() }
        )
    }

    /**
     * The wrapped value, or null while the state is empty.
     */
    private fun <T> ViewState<T>.unwrapViewState(): T? = value

    /**
     * A stop card's status button: done opens the status form (done or cancelled, a note, proof of
     * delivery), whose result goes to the presenter; the other statuses go to the presenter at once.
     */
    override fun setStopStatus(stopItem: ActiveManifestActivityItem.StopItem, status: MaStatusCode) {
        // FINISHED goes through the status dialog so a note and form can be added; any other
        // status reaches the presenter directly, without notes.
        if (status == MaStatusCode.FINISHED) return onShowStatusActions(stopItem.activityId)
        presenter.onStatusActionSelected(stopItem.activityId, status, stopItem.manifestActivityType)
    }

    /** A stop card's map link selects the stop and focuses the map on it. */
    override fun showOnMap(activityId: ActivityId) {
        onSelectActivity(activityId)
    }

    /** The stop details page's delete button, once the driver confirms it. */
    override fun onDeleteStop(stopId: ActivityId) {
        presenter.deleteStop(stopId)
    }

    /**
     * Closing the details page restores the sheet and page saved by showFullStopDetails.
     */
    override fun onCloseStopDetails(stopId: ActivityId) {
        dismissStopDetails(stopId)
    }

    override fun onEditStop(stopId: ActivityId) {
        // Editing is handled by the presenter.
        presenter.editStop(stopId)
    }

    /**
     * Same path as a stop card's map link: select the stop, collapse the sheet, focus the map.
     */
    override fun onShowOnMap(stopId: ActivityId) {
        showOnMap(stopId)
    }

    companion object
}
