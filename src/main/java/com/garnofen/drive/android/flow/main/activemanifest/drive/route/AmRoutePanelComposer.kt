/*
 * Builds a three-page route panel: a tab row above a horizontal pager showing the issues,
 * optimisation and settings pages. RouteInfoPanel must be composed before anything else reads the
 * pager, because it assigns the lateinit pager state and coroutine scope that the tabs, the pager
 * and showManifestConfig all use. The tab row's selection follows the pager's current page, and a
 * tab click animates the pager through the panel's coroutine scope. The settings page uses a
 * config composer built once per instance, and the optimisation page gets a handler that forwards
 * actions to the optimizer, the config store or the scene-request callback.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.route

import androidx.annotation.DrawableRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.control.ComposablePageContext
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.core.RouteConfigStore
import app.core.RouteOptimizer
import app.core.RoutePanelViewState
import shared.AmRouteOptimizationPageHandler
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest

/**
 * One instance keeps the pager and scope in fields across compositions, and the single callback
 * receives scene requests from both the settings page and the optimisation page.
 */
@OptIn(ExperimentalFoundationApi::class)
class AmRoutePanelComposer(
    private val pageContext: ComposablePageContext,
    private val optimizer: RouteOptimizer,
    private val configStore: RouteConfigStore,
    private val callback: (ActiveManifestSceneRequest) -> Unit,
) {
    companion object

    @Composable
    fun RouteInfoPanel(
        viewState: RoutePanelViewState,
    ) {
        // These fields are reassigned on every recomposition, but the remembered scope and pager
        // state stay the same objects, so the fields keep pointing at the live pager.
        coroutineScope = rememberCoroutineScope()
        // Page 1 is the optimisation page, so the panel opens there. The count of 3 must match the
        // three tabs and the three branches in ContentPager.
        pagerState = rememberPagerState(
            initialPage = 1, pageCount = { 3 },
        )
        var isExpanded by remember {
            mutableStateOf(false)
        }

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The issue count only changes the issues tab's label; the pages themselves read the
            // full view state.
            ViewPagerTabsLayout(viewState.issues.issueCount)
            Spacer(modifier = Modifier.height(16.dp))
            ContentPager(viewState)
        }
    }

    @Composable
    private fun ContentPager(viewState: RoutePanelViewState) {
        // Pages: 0 = issues, 1 = optimization, 2 = settings
        HorizontalPager(
            modifier = Modifier
                .fillMaxSize(),
            state = pagerState,
            verticalAlignment = Alignment.Top,
            userScrollEnabled = true,
        ) { index ->
            when (index) {
                0 -> {
                    AmRouteIssueComposer.Content(viewState.issues,)

                }

                1 -> {
                    AmRouteOptimizationPageComposer.Content(optimizer, viewState,)

                }

                2 -> {
                    // Unlike the other two pages, settings is drawn by a field instance, so it
                    // shares this class's page context, store and callback.
                    configComposer.Content(state = viewState.config,)

                }
            }
        }
    }

    /**
     * Built during construction from the constructor parameters, so its page context, store and
     * callback are fixed for this instance's lifetime.
     */
    private val configComposer = AmRouteConfigComposer(
        pageContext = pageContext,
        viewModel = configStore,
        onSceneRequest = callback
    )

    /**
     * Reading either field before RouteInfoPanel has run throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagerState: PagerState
    private lateinit var coroutineScope: CoroutineScope

    @Composable
    private fun tabRowSelectedColor(): Color = GarnoFenAppTheme.colors.highlightColor

    @Composable
    private fun tabRowDeselectedColor(): Color = GarnoFenAppTheme.colors.textMuted

    @Composable
    private fun ViewPagerTabsLayout(
        issueCount: Int
    ) {
        // The tab row's background uses the top bar colour, and its content colour is the selected
        // highlight.
        val screenIndicatorColor = GarnoFenAppTheme.colors.topBarBackground

        // For example, an issueCount of 3 formats issues_with_number with 3, while 0 or any
        // negative count falls back to the plain issues label.
        val issuesTabLabel = when {
            issueCount > 0 -> stringResource(
                R.string.issues_with_number,
                issueCount
            )

            else -> stringResource(R.string.issues)
        }

        // Because the selected index reads the pager's current page, swiping the pager moves the
        // indicator without any extra state.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = screenIndicatorColor,
            contentColor = tabRowSelectedColor()
        ) {

            // Each tabIndex must equal the pager page it shows, since both selection and clicks
            // compare or scroll to that index.
            ViewPagerTabContent(
                tabIndex = 0,
                text = issuesTabLabel,
                icon = R.drawable.ic_warning_exclamation_circle,
            )

            ViewPagerTabContent(
                tabIndex = 1,
                text = stringResource(R.string.routePanel_optimization_tabLabel),
                icon = R.drawable.ic_route,
            )
            ViewPagerTabContent(
                tabIndex = 2,
                text = stringResource(R.string.routePanel_settings_tabLabel),
                icon = R.drawable.ic_settings_cog,
            )
        }
    }

    @Composable
    private fun ViewPagerTabContent(
        tabIndex: Int,
        text: String,
        @DrawableRes icon: Int,
    ) {
        // Each tab works out its own selection from the pager, and the resulting colour tints both
        // the label and the icon.
        val isSelected = pagerState.currentPage == tabIndex
        val contentColor =
            if (isSelected) tabRowSelectedColor() else tabRowDeselectedColor()


        Tab(
            selected = isSelected,
            onClick = {
                coroutineScope.launch {
                    // animateScrollToPage is a suspend call, so it is launched in the panel's
                    // remembered scope rather than run in the click lambda.
                    pagerState.animateScrollToPage(tabIndex)
                }
            },
            text = {
                Text(
                    text = text,
                    color = contentColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = SrForm.labelStyle.copy(fontSize = 15.sp),
                )
            },
            icon = {
                val painter = painterResource(
                    id = icon,
                )

                Image(
                    painter = painter,
                    contentDescription = text,
                    modifier = Modifier
                        .size(20.dp),
                    colorFilter = ColorFilter.tint(
                        color = contentColor
                    ),
                )

            }
        )

    }

    /**
     * The optimisation page: re-optimising asks [optimizer], the switch edits the manifest through
     * [configStore], reordering and the review are scene requests; the panel's latest task wins.
     */
    @Composable
    private fun AmRouteOptimizationPageComposer.Content(optimizer: RouteOptimizer, viewState: RoutePanelViewState) {
        // Keyed on the optimizer, so the handler is rebuilt only when a different optimizer is
        // passed in; the config store and callback come from constructor fields.
        val handler = remember(optimizer) {
            object : AmRouteOptimizationPageHandler {
                override fun onAutoRouteOptimizationToggled(isEnabled: Boolean) = configStore.setAutoRouteOptimisation(isEnabled)

                override fun onReOptimizeRouteClicked() = optimizer.requestOptimisation()

                override fun onReorderStopsClicked() = callback(ActiveManifestSceneRequest.ManualReorder)

                override fun onLaunchManifestReviewClicked() = callback(ActiveManifestSceneRequest.ManifestReview())
            }
        }
        // The task state is copied into the optimisation state here, so the page reads a single
        // object that holds both.
        RouteInfoPage(handler, viewState.optimization.copy(roTaskViewState = viewState.roTaskState))
    }

    suspend fun showManifestConfig() {
        // Any failure while scrolling to the settings page is ignored
        runCatching {
            // Page 2 is settings. If this runs before the panel has been composed, the unset pager
            // state throws inside runCatching, so the call does nothing.
            pagerState.animateScrollToPage(2)
        }
    }

}
