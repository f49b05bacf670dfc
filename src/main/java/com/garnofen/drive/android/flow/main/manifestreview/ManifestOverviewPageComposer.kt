/*
 * Shows a manifest's map with a bottom sheet on top of it that holds two swipeable panels, a stop
 * list and route info, or a shimmering placeholder until the first view state arrives. The create
 * factory builds the composer and calls setup, which subscribes to the presenter's state stream
 * and writes each emitted state into a Compose MutableState, so OverviewPage recomposes with it.
 * The map controller and the stop list composer are linked through filterStops and updateMapQuery,
 * so an ActivityId handed to one is forwarded to the other. OverviewPage must be composed before
 * the peek tab is tapped, because it assigns the pager state and coroutine scope that the tap
 * handler uses. cancel clears the state subscription.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import app.core.ChildFragmentRouter
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.garnofen.drive.android.flow.main.manifestreview.panel.ManifestReviewRouteInfoComposer
import com.garnofen.drive.android.flow.main.manifestreview.panel.ManifestReviewStopListComposer
import com.garnofen.drive.androidcore.ui.compose.control.BottomSheetController
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.compose.widget.SrTextField
import com.garnofen.drive.androidcore.ui.theme.SrColor
import com.valentinilk.shimmer.shimmer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable as DisposableBag
import app.core.ManifestBottomSheetViewState
import app.core.ManifestMapViewState
import app.core.ManifestOverviewViewState
import app.core.ManifestReviewPresenter
import app.core.OptionalValue
import android.content.res.Resources
import androidx.compose.material.TextFieldDefaults
import androidx.compose.ui.unit.Density
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

/**
 * Composes the manifest overview page: a map in the background and a bottom sheet
 * holding the stop list and the route info.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalPagerApi::class)
class ManifestOverviewPageComposer private constructor(
    private val manifestSession: ChildFragmentRouter,
    private val navigator: ManifestReviewPresenter
) : Cancellable {

    /**
     * Holds the state subscription added in setup, and cancel clears it.
     */
    private val disposables = DisposableBag()
    /**
     * Assigned on each composition of OverviewPage. The peek tab's tap handler launches on it, so
     * reading it before the first composition throws UninitializedPropertyAccessException.
     */
    private lateinit var coroutineScope: CoroutineScope
    /**
     * Starts empty so that the first composition shows the loading placeholder. Because this is
     * Compose state, each value written by the subscription in setup recomposes whatever reads it
     * in OverviewPage.
     */
    private val viewStateHolder: MutableState<OptionalValue<ManifestOverviewViewState>> =
        mutableStateOf(OptionalValue.empty())

    /**
     * Written from rememberPagerState on every composition, which returns the same object across
     * recompositions. It is kept in a field so that both the pager and the peek tab's tap handler,
     * which scrolls back to page 0, share one state.
     */
    private lateinit var pagerState: PagerState

    /**
     * Built outside composition and never remembered, so it lives as long as this composer. It
     * starts collapsed, and its density comes from the system display metrics, not the
     * composition. The same controller is passed to the stop list composer and read by
     * BottomSheetContent to pick the sheet height.
     */
    private val bottomSheetController: BottomSheetController =
        BottomSheetController(
            BottomSheetScaffoldState(
                BottomSheetState(BottomSheetValue.Collapsed, Density(Resources.getSystem().displayMetrics.density)),
                SnackbarHostState()
            )
        )

    /**
     * The first callback routes an ActivityId from the map into the stop list through filterStops.
     * Back and retry go straight to the presenter.
     */
    private val mapController: ManifestOverviewMapController =
            ManifestOverviewMapController(
                    ::filterStops,
                    { navigator.navigateBack() },
                    { navigator.retry() }
            )

    /**
     * Receives updateMapQuery, so an ActivityId coming from the list reaches the map controller.
     * The shared sheet controller lets the list act on the sheet too.
     */
    private val stopsListComposer: ManifestReviewStopListComposer =
        ManifestReviewStopListComposer(
            manifestSession,
            bottomSheetController,
            ::updateMapQuery,
            navigator
        )

    private val routeInfoComposer: ManifestReviewRouteInfoComposer =
        ManifestReviewRouteInfoComposer()

    /**
     * Disposes only the state subscription. The sheet, map and list objects are left as they are.
     */
    override fun cancel() {
        disposables.clear()
    }

    /**
     * Overview Page
     */
    @Composable
    fun OverviewPage() {
        // Kept in a field so that the tap handler in BottomSheetPeekTab, which runs outside
        // composition, can scroll the pager.
        pagerState = rememberPagerState()

        // The scope is tied to this composition, so any expand, collapse or scroll launched from
        // the peek tab is cancelled when OverviewPage leaves composition.
        coroutineScope = rememberCoroutineScope()

        // The snackbar host uses this scaffold's state, which is separate from the
        // SnackbarHostState inside the sheet controller.
        val scaffoldState = rememberScaffoldState()

        // System back is handed to the presenter instead of the default back handling.
        BackHandler {
            navigateBack()
        }

        Scaffold(
            modifier = Modifier,
            scaffoldState = scaffoldState,
            topBar = {},
            snackbarHost = {
                SnackbarHost(
                    hostState = scaffoldState.snackbarHostState,
                    snackbar = { data ->
                        Snackbar(snackbarData = data)
                    }
                )
            },
        ) { _ ->
            val currentViewState = viewStateHolder.value.orNull()
            // orNull gives null while the holder is still empty, so the shimmer placeholder stays
            // until the presenter emits its first state.
            if (currentViewState != null) {
                PageContent(currentViewState)
            } else {
                EmptyPageContent()
            }
        }
    }

    /**
     * Page content: the map in the background and the bottom sheet above it.
     */
    @Composable
    private fun PageContent(viewState: ManifestOverviewViewState) {
        // Both children are constrained to fill the whole parent. The sheet box is declared
        // second, so it is drawn over the map.
        ConstraintLayout(
            modifier = Modifier.fillMaxSize()
        ) {
            val mapContainer = createRef()
            val bottomSheet = createRef()

            Box(
                modifier = Modifier.constrainAs(mapContainer) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    height = Dimension.fillToConstraints
                    width = Dimension.fillToConstraints
                }
            ) {
                BackgroundPageContent(
                    viewState.isActiveManifest,
                    viewState.mapView
                )
            }

            Box(
                modifier = Modifier.constrainAs(bottomSheet) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    height = Dimension.fillToConstraints
                    width = Dimension.fillToConstraints
                }
            ) {
                BottomSheetContent(viewState.bottomSheetViewState)
            }
        }
    }

    /**
     * Serves as the background content of the page, the map.
     */
    @Composable
    private fun BackgroundPageContent(isActiveManifest: Boolean, mapViewState: ManifestMapViewState) {
        // The background colour is applied after the padding, so it fills only the area below the
        // 34dp top strip, which is where the map layer renders.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 34.dp)
                .background(SrColor.bgColor4)
        ) {
            mapController.renderMapLayerContent(
                isActiveManifest,
                mapViewState
            )
        }
    }

    /**
     * Serves as the bottom sheet container of the page.
     */
    @Composable
    private fun BottomSheetContent(bottomSheetViewState: ManifestBottomSheetViewState) {
        // When the controller reports expanded, the column fills 40% of the height, and otherwise
        // 95%, with the change animated. For example, on a 1000px-tall page the column moves
        // between 950px and 400px.
        val heightFraction by animateFloatAsState(
            if (bottomSheetController.expandedState.value) 0.4f else 0.95f
        )
        Column(
            modifier = Modifier
                .fillMaxHeight(heightFraction)
                .fillMaxWidth()
        ) {
            BottomSheetPeekTab()
            // Two pages: page 0 is the stop list and page 1 is route info. The pager state
            // survives recomposition, so the shown page persists while the sheet height changes.
            HorizontalPager(
                count = 2,
                state = pagerState
            ) { page ->
                when (page) {
                    0 -> stopsListComposer.renderStopsListPanel(bottomSheetViewState)
                    1 -> routeInfoComposer.RouteInfoPanel(bottomSheetViewState)
                    else -> {
                        // No-op. There is no page other than stop list and route info
                    }
                }
            }
        }
    }

    /**
     * A 42dp strip at the top of the sheet. Tapping anywhere on it toggles the sheet through the
     * controller's scaffold state.
     */
    @Composable
    private fun BottomSheetPeekTab() {
        ConstraintLayout(
            modifier = Modifier
                .height(42.dp)
                .fillMaxWidth()
                .clickable {
                    // Toggle expand / collapse
                    coroutineScope.launch {
                        // collapse suspends until its animation finishes, so the pager returns to
                        // the stop list only after the sheet has collapsed. Expanding leaves the
                        // current page unchanged.
                        if (bottomSheetController.expandedState.value) {
                            getBottomSheetState().bottomSheetState.collapse()
                            pagerState.animateScrollToPage(0)
                        } else {
                            getBottomSheetState().bottomSheetState.expand()
                        }
                    }
                }
        ) {
            val tabIndicator = createRef()

            Box(
                modifier = Modifier
                    .constrainAs(tabIndicator) {
                        // Linking to both start and end centres the 60dp by 4dp bar horizontally,
                        // 8dp below the tab's top.
                        top.linkTo(parent.top, 8.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .width(60.dp)
                    .height(4.dp)
                    .background(SrColor.tertiaryColorVariant1)
            )
        }
    }

    /**
     * Serves as the loading state content of the page.
     */
    @Composable
    private fun EmptyPageContent() {
        // Loading placeholder: two disabled, empty text fields, each with a spacer one field's
        // height above and below it, all shimmering inside the page padding.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(SrPageStyle.pagePadding)
                .shimmer()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Spacer(
                    modifier = Modifier
                        .height(FormStyle.fieldHeight)
                )
                SrTextField(
                    value = "",
                    modifier = Modifier
                        .fillMaxWidth(),
                    onValueChange = {},
                    enabled = false,
                )
                Spacer(
                    modifier = Modifier
                        .height(FormStyle.fieldHeight)
                )
                SrTextField(
                    value = "",
                    modifier = Modifier
                        .fillMaxWidth(),
                    onValueChange = {},
                    enabled = false,
                )
                Spacer(
                    modifier = Modifier
                        .height(FormStyle.fieldHeight)
                )
            }
        }
    }

    /**
     * Expand and collapse both go through this scaffold state. It is the same one that the stop
     * list composer receives through the controller.
     */
    private fun getBottomSheetState(): BottomSheetScaffoldState {
        return bottomSheetController.controller
    }

    private fun navigateBack() {
        navigator.navigateBack()
    }

    /**
     * Called by the stop list composer with the ActivityId to show on the map.
     */
    private fun updateMapQuery(mapViewQuery: ActivityId) {
        mapController.showActivity(mapViewQuery)
    }

    /**
     * Called from the map controller with the ActivityId to show in the stop list.
     */
    private fun filterStops(stopsFilter: ActivityId) {
        stopsListComposer.showActivity(stopsFilter)
    }

    // The map's marker clicks and the stop list's item clicks, under the names their callbacks call.
    internal fun onActivityMapMarkerClicked(activityId: ActivityId) = filterStops(activityId)

    internal fun onActivityListItemClicked(activityId: ActivityId) = updateMapQuery(activityId)

    /**
     * create calls this once. Each further call would add another subscription writing into the
     * same holder, and cancel would dispose of all of them.
     */
    fun setup() {
        disposables.add(
            navigator.observeState().subscribeWithTag("MROPC-VS") { viewState ->
                viewStateHolder.value = viewState
            }
        )
    }

    companion object {
        val SHEET_PEEK_HEIGHT: Dp = 128.dp

        /** The height the peek tab takes at the bottom of the map. */
        val bottomContentHeight: Dp = 42.dp

        /** Keeps the peek tab arrow's remembered angle in step with its turn (BottomSheetPeekTabArrowRotation*). */
        fun setCurrentRotation(currentRotation: MutableState<Float>, rotation: Float) {
            currentRotation.value = rotation
        }

        /**
         * The constructor is private, so this is the only way to build the composer. The instance
         * it returns is already subscribed, so the caller owns calling cancel.
         */
        fun create(
            manifestSession: ChildFragmentRouter,
            navigator: ManifestReviewPresenter
        ) : ManifestOverviewPageComposer {
            return ManifestOverviewPageComposer(manifestSession, navigator).also {
                it.setup()
            }
        }
    }
}

// The loading placeholder's spacing: one text field's height.
private object FormStyle {
    /**
     * Material's minimum text field height, so each spacer matches a field in the placeholder.
     */
    val fieldHeight = TextFieldDefaults.MinHeight
}
