/*
 * Shows a Compose screen where the user picks a manifest to import, with manifests grouped by date
 * and all data coming from a presenter's stream of view states. At construction the controller
 * subscribes to presenter.viewStates() and copies each state into Compose state, so the page
 * recomposes whenever a new state arrives. Every user action (back, the floating button, selecting
 * a manifest, loading the next batch, retrying or dismissing an error) goes straight back to the
 * presenter. ImportFromManifestPage assigns the lateinit snackbarController, so it must be
 * composed before PageFrame shows a snackbar. release() ends the subscription.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.R
import com.garnofen.drive.android.ui.compose.ErrorDialog
import com.garnofen.drive.android.ui.compose.Spinner
import com.garnofen.drive.android.util.ui.UiUtils
import com.garnofen.drive.androidcore.ui.compose.control.SnackbarController
import com.garnofen.drive.androidcore.ui.compose.control.SrSnackbar as SnackbarControllerHost
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors
import com.garnofen.drive.mpp.flow.main.importmanifest.route.ImportManifestCalendarViewState
import com.garnofen.drive.mpp.flow.main.importmanifest.route.ImportManifestRouteSelectionPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.garnofen.drive.android.flow.main.activemanifest.importmanifest.ComposableSingletonsImportManifestRouteSelectionPageController as ComposableInstance
import app.core.ManifestEntry as Manifest
import app.core.DaySummary as ManifestDateGroup
import shared.Releasable
import app.core.SchedulerProvider
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Holds three pieces of Compose state for as long as the controller lives: the latest view state,
 * the last imported stop count and whether the error dialog is open. Because they are controller
 * fields rather than remembered values, they persist across recompositions of the page.
 */
class ImportManifestRouteSelectionPageController(
    private val schedulers: SchedulerProvider,
    private val presenter: ImportManifestRouteSelectionPresenter,
) : Releasable {

    /**
     * ImportFromManifestPage reassigns this on every composition, binding it to that composition's
     * remembered coroutine scope. Reading it before the page has been composed throws
     * UninitializedPropertyAccessException.
     */
    lateinit var snackbarController: SnackbarController

    /**
     * Holds the view-state subscription created in init, and release() clears it.
     */
    private val disposables = MixedDisposableHolder()

    /**
     * Seeded from initialViewState() so the first composition has a state before the stream emits
     * anything. Each write from the subscription triggers recomposition.
     */
    private var uiState by mutableStateOf(presenter.initialViewState())
    /**
     * Stop count seen on the previous composition, used to work out how many stops were just
     * added. For example, if it holds 3 and the new state reports 7, stopCountAdded is 4 and one
     * snackbar shows 4. The field is then set to 7, so the next composition computes 0 and shows
     * nothing.
     */
    private var lastImportedStopCount by mutableStateOf(0)
    /**
     * Set to true whenever a composed state reports an error and cleared only by the dialog's
     * retry or dismiss callbacks. The dialog therefore stays open after the state stops reporting
     * the error.
     */
    private var errorVisible by mutableStateOf(false)

    init {
        // Observing on the main scheduler keeps the writes to uiState on the main thread. The
        // subscription is registered in disposables so that release() can end it.
        disposables.addResource(presenter.viewStates().observeOn(schedulers.main()).subscribeIgnoringErrors("IMRSPC-VS") {
            uiState = it
        })
    }

    /**
     * True if either the snapshot or the batch sub-state is loading. Comparing with == true makes
     * a null sub-state count as not loading.
     */
    fun isLoading(state: ImportManifestCalendarViewState): Boolean =
            state.manifestSnapshotState()?.isLoading() == true ||
                    state.manifestBatchState()?.isLoading() == true

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun ImportFromManifestPage() {
        val scaffoldState = rememberScaffoldState()
        val coroutineScope = rememberCoroutineScope { EmptyCoroutineContext }
        // A new controller is created on each recomposition, always wrapping the same remembered
        // scope.
        snackbarController = SnackbarController(coroutineScope)
        Scaffold(
                scaffoldState = scaffoldState,
                topBar = {
                    TopAppBar(
                            title = ComposableInstance.routeSelectionTitle,
                            modifier = Modifier.padding(end = 16.dp),
                            navigationIcon = {
                                IconButton(onClick = presenter::close) { ComposableInstance.backIcon() }
                            },
                            backgroundColor = Color.White,
                            contentColor = Color(SrThemeColors.srPrimaryVariant.toULong()),
                            elevation = 0.dp,
                    )
                },
                // Snackbars are drawn by the host inside PageFrame.
                snackbarHost = { scaffoldState.snackbarHostState },
                floatingActionButton = {
                    FloatingActionButton(
                            onClick = presenter::close,
                            shape = RoundedCornerShape(50),
                            backgroundColor = GarnoFenAppTheme.colors.accent,
                    ) { ComposableInstance.trailingIcon() }
                },
                floatingActionButtonPosition = FabPosition.End,
        ) {
            // Reads uiState once, so every check in this composition sees the same state even if a
            // new one arrives mid-composition.
            val state = uiState
            // Null means this state reports no error, true means a snapshot error and false means
            // a batch error. The snapshot check runs first, so it wins when both sub-states report
            // an error.
            var isErrorForManifestSnapshot: Boolean? = null

            if (state.manifestSnapshotState()?.isError() == true) {
                errorVisible = true
                isErrorForManifestSnapshot = true
            } else if (state.manifestBatchState()?.isError() == true) {
                errorVisible = true
                isErrorForManifestSnapshot = false
            }

            // The difference can be zero or negative when the count is unchanged or drops. Only a
            // positive value shows a snackbar in PageFrame.
            val stopCountAdded = state.importedStopCount() - (lastImportedStopCount)
            // Updated right away so that later recompositions with the same count produce a
            // difference of 0 and do not repeat the snackbar.
            lastImportedStopCount = state.importedStopCount()

            // isError stays true through errorVisible even after the state clears its error. In
            // that case isErrorForManifestSnapshot is null, and the dialog's buttons only hide the
            // dialog.
            PageFrame(
                    manifestDates = state.manifestDates(),
                    importedStopCount = state.importedStopCount(),
                    isLoading = isLoading(state),
                    isError = isErrorForManifestSnapshot != null || errorVisible,
                    snackbarHostState = scaffoldState.snackbarHostState,
                    stopCountAdded = stopCountAdded,
                    isErrorForManifestSnapshot = isErrorForManifestSnapshot,
            )
        }
    }

    @Composable
    private fun PageFrame(
            manifestDates: List<ManifestDateGroup>,
            importedStopCount: Int,
            isLoading: Boolean,
            isError: Boolean,
            snackbarHostState: SnackbarHostState,
            stopCountAdded: Int,
            isErrorForManifestSnapshot: Boolean?,
    ) {
        Box {
            Column(modifier = Modifier.padding(bottom = 16.dp).fillMaxHeight().fillMaxWidth()) {
                Spacer(modifier = Modifier.height(16.dp))
                Column(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
                    // The total card appears only once at least one stop has been imported.
                    if (importedStopCount > 0) {
                        Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                            TotalImportedStopsCard(importedStopCount)
                        }
                    }

                    // An empty list shows the "none found" message plus the load button, so the
                    // user can still request another batch.
                    if (manifestDates.isNullOrEmpty().not()) {
                        ManifestList(manifestDates)
                    } else {
                        NoManifestsFoundMessage()
                        LoadNextManifestBatchButton()
                    }
                }
            }
            if (isLoading) {
                Spinner()
            }
            if (isError) {
                // Retry sends a snapshot error to retryManifestSnapshot() and a batch error to
                // loadNextManifestBatch(). Dismiss clears the matching error on the presenter.
                // Both callbacks hide the dialog first, whatever the error kind.
                ErrorDialog(
                        onRetryClicked = {
                            errorVisible = false
                            if (isErrorForManifestSnapshot == true) {
                                presenter.retryManifestSnapshot()
                            } else if (isErrorForManifestSnapshot == false) {
                                presenter.loadNextManifestBatch()
                            }
                        },
                        onDismissed = {
                            errorVisible = false
                            if (isErrorForManifestSnapshot == true) {
                                presenter.dismissManifestSnapshotError()
                            } else if (isErrorForManifestSnapshot == false) {
                                presenter.dismissManifestBatchError()
                            }
                        },
                )
            }
            // The host is drawn inside this Box, aligned bottom-center and raised 64dp. The
            // onDismiss lambda is remembered per host state, so recompositions reuse the same
            // instance.
            SnackbarControllerHost(
                    snackbarHostState = snackbarHostState,
                    modifier =
                            Modifier.align(Alignment.BottomCenter).padding(bottom = 64.dp),
                    backgroundColor = SnackbarDefaults.backgroundColor,
                    onDismiss = remember(snackbarHostState) {
                        { snackbarHostState.currentSnackbarData?.dismiss() }
                    },
            )
            // Runs during composition and is passed stopCountAdded, which is positive only on the
            // single composition where the count rose.
            if (stopCountAdded > 0) {
                snackbarController.showSnackbar(
                        snackbarHostState = snackbarHostState,
                        message =
                                stringResource(
                                        R.string.importFromManifest_stopsImported_snackbar,
                                        stopCountAdded
                                ),
                )
            }
        }
    }

    @Composable
    fun TotalImportedStopsCard(importedStopCount: Int) {
        Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = 0.dp,
        ) {
            Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                        text =
                                stringResource(
                                        R.string.importFromManifest_totalStopsImported,
                                        importedStopCount
                                ),
                        color = Color.Gray,
                        style = MaterialTheme.typography.body1,
                )
            }
        }
    }

    @Composable
    private fun ManifestList(manifestDates: List<ManifestDateGroup>) {
        Spacer(modifier = Modifier.height(24.dp))
        // The list mixes date groups with a trailing string marker. Any item that is not a date
        // group renders the load button, so the button always comes after the last group. For
        // example, three date groups make four list items.
        val placeholderItemName = "Placeholder-LoadNextManifestBatchButton"
        val columnItems = mutableListOf<Any>().apply { addAll(manifestDates) }.also {
            it.add(placeholderItemName)
        }
        LazyColumn {
            items(columnItems) { item ->
                when (item) {
                    is ManifestDateGroup -> {
                        Text(
                                modifier = Modifier.padding(start = 16.dp),
                                text = item.date().toString(),
                                color = Color.Gray,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // All of a group's manifests render inside a single lazy item under the
                        // date header, so a group is composed as one unit.
                        item.manifests().forEach { manifest ->
                            ManifestListItem(manifest)
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                    else -> {
                        LoadNextManifestBatchButton()
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun ManifestListItem(manifest: Manifest) {
        // Selecting a card sends only the manifest reference's id to the presenter.
        Card(
                onClick = { presenter.selectManifest(manifest.reference().id()) },
                modifier =
                        Modifier.fillMaxWidth()
                                .padding(horizontal = 16.dp)
                                .clickable(onClick = {}),
                elevation = 2.dp,
        ) {
            Column(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
                Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the name and count column all the free width, which pushes
                    // the chevron icon to the end of the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                                text = manifest.name(),
                                fontSize = 18.sp,
                        )
                        Row {
                            Text(
                                    text = "${manifest.stopCount()} stops",
                            )
                        }
                    }
                    Column {
                        Icon(
                                painter = painterResource(R.drawable.ic_angle_right),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = Color(UiUtils.parseColor("ADADAD").toULong()),
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun NoManifestsFoundMessage() {
        Spacer(modifier = Modifier.height(32.dp))
        Text(
                modifier =
                        Modifier.wrapContentWidth(Alignment.CenterHorizontally)
                                .padding(16.dp),
                textAlign = TextAlign.Center,
                text = stringResource(R.string.importFromManifest_noRecentManifestsFound),
                color = Color.Gray,
                style = MaterialTheme.typography.h1,
        )
    }

    @Composable
    fun LoadNextManifestBatchButton() {
        Spacer(modifier = Modifier.height(8.dp))
        Row(
                modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            // This uses the same presenter call that the error dialog's retry makes for batch
            // errors.
            Button(onClick = presenter::loadNextManifestBatch) {
                // The button content's RowScope receiver is passed through to the shared text
                // composable.
                ComposableInstance.loadNextBatchText(this)
            }
        }
    }

    /**
     * Clearing the holder ends the view-state subscription, so uiState no longer changes after
     * this call.
     */
    override fun release() {
        disposables.clear()
    }
}
