/*
 * Shows a page of manifests grouped by day, driven by a presenter's view state. The constructor
 * subscribes to the presenter's view-state stream on the main scheduler and copies each emitted
 * state into a Compose state holder, and `cancel` drops that subscription. The composables read
 * that state plus three local flags: the error dialog, the date picker and the manifest awaiting
 * deletion. User actions go to the presenter or its interactor: back, create, edit, delete,
 * refresh, retry, load an earlier batch and jump to a date. The private extension properties at
 * the end supply each row's title, progress flags and extra theme colours.
 */
package com.garnofen.drive.lifecycle.scene.access

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.R
import com.garnofen.drive.android.ui.compose.ErrorDialog
import com.garnofen.drive.android.ui.compose.OverlayLoaderSpinner
import com.garnofen.drive.android.ui.message.TimeToDisplayFormatConverter
import com.garnofen.drive.androidcore.ui.compose.widget.wrap.AndroidComposeWidget
import androidx.compose.foundation.shape.RoundedCornerShape
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.manifestaccess.ManifestAccessPresenter
import com.garnofen.drive.mpp.flow.main.manifestaccess.ManifestAccessViewState
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.time.Solstice
import com.garnofen.drive.util.rx.MixedDisposableHolder
import app.core.Cancellable
import app.core.ScheduleDate
import app.core.SchedulerProvider
import app.core.ManifestEntry as ActiveManifestItem
import app.core.DaySummary as ManifestEntries
import app.core.SrColorScheme
import com.garnofen.drive.androidcore.ui.theme.SrColorPalette
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors

/**
 * Owns a single view-state subscription for its lifetime, so `cancel` must be called when the page
 * goes away. After `cancel`, the composables keep showing the last state they received.
 */
class ManifestAccessPageController(
        private val scheduler: SchedulerProvider,
        private val timeFormatter: TimeToDisplayFormatConverter,
        private val presenter: ManifestAccessPresenter
) : Cancellable {

    /**
     * Holds the view-state subscription from `init` until `cancel` clears it.
     */
    private val disposables = MixedDisposableHolder()
    /**
     * Base spacing unit: 16.dp here, so `contentPadding * 3` is a 48.dp day header and
     * `contentPadding * 2` is a 32.dp action row.
     */
    private val contentPadding = 16.dp

    /**
     * Seeded with the presenter's current state, so the first frame has data before the stream
     * emits. After that it is replaced by each emission.
     */
    private val uiState = mutableStateOf(presenter.state)
    /**
     * Raised during composition whenever the view state reports a loading error. It is lowered
     * only by the error dialog's retry or dismiss callbacks.
     */
    private val showLoadingErrorDialog = mutableStateOf(false)
    /**
     * Raised by the pick-date button; in this class only the picker's `onDismiss` lowers it again.
     */
    private val showDatePicker = mutableStateOf(false)
    /**
     * Non-null while a delete confirmation is pending for that manifest; the confirm, cancel and
     * outside-dismiss paths all reset it to null.
     */
    private val manifestToDelete = mutableStateOf<ActiveManifestItem?>(null)

    init {
        // Each emission replaces `uiState` on the main thread, which makes every composable
        // reading it recompose. Stream errors are swallowed by `subscribeIgnoringErrors`, so the
        // page then keeps the last good state.
        disposables
                .attachResource(
                        presenter
                                .observeViewState()
                                .observeOn(scheduler.main())
                                .subscribeIgnoringErrors("MAPC-VS") { uiState.value = it })
    }

    override fun cancel() {
        // Clearing the holder ends the view-state subscription; the Compose state objects stay as
        // they are.
        disposables.clear()
    }

    @Composable
    fun ManifestAccessPage() {
        val scaffoldState = rememberScaffoldState()

        Scaffold(
                scaffoldState = scaffoldState,
                topBar = {
                        TopAppBar(
                            title = { Text(stringResource(R.string.manifestAccess_title)) },
                            modifier = Modifier.padding(end = 16.dp),
                            navigationIcon = {
                                IconButton(onClick = { presenter.goBack() }) {
                                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                                }
                            },
                            backgroundColor = GarnoFenAppTheme.colors.surface,
                            contentColor = GarnoFenAppTheme.colors.onSurface,
                            elevation = 0.dp
                        )
                },
                snackbarHost = { SnackbarHost(scaffoldState.snackbarHostState) },
                floatingActionButtonPosition = FabPosition.End,
                isFloatingActionButtonDocked = false,
                floatingActionButton = {
                    FloatingActionButton(
                            modifier = Modifier.size(76.dp),
                            shape = CircleShape,
                            onClick = { presenter.createNewManifest() },
                            backgroundColor = GarnoFenAppTheme.colors.primary,
                            content = { Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.manifestAccess_startNewRoute)) }
                    )
                },
                content = {
                    // Back presses inside this scaffold go to the presenter instead of the system
                    // default.
                    BackHandler(onBack = { presenter.goBack() })
                    // Any loading error in the view state opens the error dialog.
                    val hasErrorSelectedLoadingMessage = uiState.value.selectedManifestLoadingState?.isError() == true
                    if (hasErrorSelectedLoadingMessage) {
                        // Because this write runs on every composition, a dismissed dialog comes
                        // back on the next recomposition while the state still reports the error.
                        showLoadingErrorDialog.value = true
                    }

                    val hasErrorManifestList = uiState.value.manifestListLoadingState?.isError() == true
                    if (hasErrorManifestList) {
                        showLoadingErrorDialog.value = true
                    }

                    val manifestList = uiState.value.manifestList
                    val isLoading = uiState.value.isAnyLoading()
                    val earliestLoadedManifestDate = uiState.value.earliestLoadedManifestDate
                    PageContent(
                            manifestList,
                            isLoading,
                            hasErrorSelectedLoadingMessage,
                            hasErrorManifestList,
                            earliestLoadedManifestDate
                    )
                }
        )
    }

    /**
     * True when either the selected-manifest load or the list load reports loading. A null loading
     * state counts as not loading.
     */
    private fun ManifestAccessViewState.isAnyLoading(): Boolean {
        if (selectedManifestLoadingState?.isLoading() == true) {
            return true
        } else if (manifestListLoadingState?.isLoading() == true) {
            return true
        }
        return false
    }

    @Composable
    private fun PageContent(
            manifestDates: List<ManifestEntries>,
            isLoading: Boolean,
            isSelectedManifestLoadingError: Boolean,
            isListLoadingError: Boolean,
            earliestLoadedDate: ScheduleDate?,
    ) {
        // `TopEnd` alignment places the overlay spinner and dialogs over the content column.
        Box(modifier = Modifier, contentAlignment = Alignment.TopEnd) {
            Column(
                    modifier =
                        Modifier.padding(bottom = contentPadding)
                            .fillMaxHeight()
                            .fillMaxWidth()) {
                Spacer(modifier = Modifier.height(16.dp))
                Column(Modifier.fillMaxWidth().fillMaxHeight()) {
                    // An empty list shows the no-routes message followed by the batch controls. A
                    // non-empty list shows the controls as its last lazy item, so earlier days can
                    // always be loaded.
                    if (manifestDates.isNotEmpty()) {
                        ManifestList(manifestDates, earliestLoadedDate)
                    } else {
                        NoManifestsFoundMessage()
                        LoadNextManifestBatchButton(earliestLoadedDate)
                    }
                }
            }
            if (isLoading) {
                OverlayLoaderSpinner()
            }
            // At most one dialog is shown, in priority order: error, then delete confirmation,
            // then date picker. For example, if a delete is pending and the picker flag is also
            // raised, only the confirmation shows. Once it closes, the picker appears on the next
            // composition.
            if (showLoadingErrorDialog.value) {
                LoadingErrorDialog(isSelectedManifestLoadingError, isListLoadingError)
            } else if (manifestToDelete.value != null) {
                ConfirmDeleteManifestDialog()
            } else if (showDatePicker.value) {
                DatePickerCalendarDialog()
            }
        }
    }

    /**
     * Both flags are captured when the dialog is composed. If both loads failed, retry and dismiss
     * act only on the selected-manifest error, and the list error raises the dialog again
     * afterwards.
     */
    @Composable
    private fun LoadingErrorDialog(
            isSelectedManifestLoadingError: Boolean,
            isListLoadingError: Boolean,
    ) {
        ErrorDialog(
                onRetryClicked = {
                    showLoadingErrorDialog.value = false
                    if (isSelectedManifestLoadingError) {
                        presenter.reloadSelectedManifest()
                    } else if (isListLoadingError) {
                        // A failed list load is retried by asking the interactor for the previous
                        // calendar batch again.
                        presenter.interactor.loadPreviousCalendarBatch()
                    }
                },
                onDismissed = {
                    showLoadingErrorDialog.value = false
                    if (isSelectedManifestLoadingError) {
                        // Dismissing clears the matching loading state in the presenter; otherwise
                        // the error check in `ManifestAccessPage` would raise the dialog again
                        // straight away.
                        presenter.clearSelectedLoadingState()
                    } else if (isListLoadingError) {
                        presenter.clearManifestListLoadingState()
                    }
                },
        )
    }

    @Composable
    private fun NoManifestsFoundMessage() {
        Spacer(modifier = Modifier.height(32.dp))
        Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center) {
            Text(
                    modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally).padding(16.dp),
                    text = stringResource(R.string.manifestAccess_noRoutesFound),
                    style = MaterialTheme.typography.h6,
                    color = Color.Gray,
                    textAlign = TextAlign.Center)
        }
        Spacer(modifier = Modifier.padding(top = 16.dp))
        Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center) {
            // Refresh goes through the presenter; the list then updates only when a new view state
            // arrives through the subscription.
            Button(
                    onClick = { presenter.refresh() },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = GarnoFenAppTheme.colors.primaryVariant)) {
                Text(stringResource(R.string.manifestAccess_refresh))
            }
        }
        Spacer(modifier = Modifier.padding(top = 56.dp))
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun ManifestList(
            manifestDates: List<ManifestEntries>,
            earliestLoadedDate: ScheduleDate?,
    ) {
        Spacer(modifier = Modifier.height(24.dp))

        LazyColumn {
            // Each day contributes a sticky header with its formatted date, followed by its
            // manifests. The header stays pinned while that day's rows scroll under it, and its
            // background colour hides the rows passing beneath.
            manifestDates.forEach { md ->
                stickyHeader {
                    Box(
                            Modifier.background(GarnoFenAppTheme.colors.background)
                                .fillMaxWidth()
                                .height(contentPadding * 3)) {
                        Text(
                                text = timeFormatter.format(md.date),
                                color = GarnoFenAppTheme.colors.onSurface,
                                fontSize = 18.sp)
                    }
                }

                // Keys are manifest ids, and `LazyColumn` requires keys to be unique across the
                // whole list. The same id under two days would therefore fail at layout.
                items(md.manifests, key = { it.id }) { manifest ->
                    ManifestListItem(manifest)
                    Spacer(modifier = Modifier.size(16.dp))
                }
            }

            // The batch controls come after every day, so they appear only when the user scrolls
            // to the end.
            item { LoadNextManifestBatchButton(earliestLoadedDate) }
        }
    }

    @Composable
    private fun ManifestListItem(manifest: ActiveManifestItem) {
        // The 2.dp elevation and horizontal `contentPadding` make each manifest a separate card
        // inset from the screen edges.
        Surface(
                modifier = Modifier.fillMaxWidth().padding(horizontal = contentPadding),
                elevation = 2.dp) {
            Box(Modifier.fillMaxWidth().fillMaxHeight()) {
                Column(Modifier.fillMaxWidth().fillMaxHeight().padding(contentPadding)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The pill row is composed even when the pill returns nothing, so the 8.dp
                        // spacer below still follows it.
                        ManifestStatusPill(manifest.isFinished, manifest.isStarted)
                    }
                    Spacer(modifier = Modifier.size(8.dp))

                    Text(
                            text = manifest.displayTitle,
                            color = GarnoFenAppTheme.colors.onSurface,
                            fontSize = 24.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                    )

                    Spacer(modifier = Modifier.size(8.dp))

                    // Remaining stops are the total minus finished ones; for example, 10 stops
                    // with 4 finished reads "6 stops left".
                    Text(
                            text = "${manifest.stopCount - manifest.finishedStopCount} stops left",
                            color = GarnoFenAppTheme.colors.onSurface,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                    )

                    // Together with the next spacer, this leaves a 16.dp gap before the counts.
                    Spacer(modifier = Modifier.size(8.dp))

                    Spacer(modifier = Modifier.size(8.dp))

                    Text(
                            "${manifest.stopCount} stops",
                            color = GarnoFenAppTheme.colors.primaryVariant,
                            fontSize = 16.sp)

                    Spacer(modifier = Modifier.size(4.dp))

                    Text(
                            "${manifest.finishedStopCount} Finished",
                            color = GarnoFenAppTheme.colors.primaryVariant,
                            fontSize = 16.sp)

                    Spacer(modifier = Modifier.size(16.dp))

                    // The row height is `contentPadding * 2` (32.dp), and the inner box adds 16.dp
                    // of top padding before the edit button.
                    Row(Modifier.fillMaxWidth().height(contentPadding * 2)) {
                        Box(Modifier.fillMaxWidth().fillMaxHeight().padding(top = 16.dp)) {
                            // Editing hands the manifest id to the presenter; this page does not
                            // change any local state for it.
                            Button(
                                    onClick = { presenter.selectManifest(manifest.id) },
                                    colors = ButtonDefaults.buttonColors(
                                        backgroundColor = GarnoFenAppTheme.colors.onSurface)) {
                                Text(stringResource(R.string.manifestAccess_editRoute))
                            }

                            // Aligned top-end inside the same box as the edit button, so the
                            // delete icon sits at the right edge of that row.
                            Box(
                                    Modifier.align(Alignment.TopEnd)
                                        .clip(CircleShape)
                                        .clickable(onClick = {
                                            manifestToDelete.value = manifest
                                        })
                                        .padding(horizontal = 4.dp, vertical = 2.dp)) {
                                Icon(
                                        Icons.Outlined.Delete,
                                        contentDescription = "${manifest.displayTitle} Delete")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shown by `PageContent` while `manifestToDelete` is set and no error dialog is up.
     */
    @Composable
    private fun ConfirmDeleteManifestDialog() =
            AlertDialog(
                    onDismissRequest = { manifestToDelete.value = null },
                    title = { Text(stringResource(R.string.manifestAccess_deleteTitle)) },
                    text = { Text(stringResource(R.string.manifestAccess_deleteMessage)) },
                    buttons = {
                        Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                                modifier = Modifier.padding(16.dp)) {
                            Button(
                                    onClick = {
                                        manifestToDelete.value?.let { manifest ->
                                            presenter.filterManifests(manifest.id)
                                        }
                                        manifestToDelete.value = null
                                    },
                                    colors = ButtonDefaults.buttonColors(
                                        backgroundColor = GarnoFenAppTheme.colors.error),
                                    modifier = Modifier.fillMaxWidth(),
                            ){
                                Text(stringResource(R.string.manifestAccess_delete))
                            }

                            Spacer(modifier = Modifier.height(8.dp))

                            Button(
                                    onClick = { manifestToDelete.value = null },
                                    colors = ButtonDefaults.buttonColors(
                                        backgroundColor = GarnoFenAppTheme.colors.neutral
                                    ),
                                    modifier = Modifier.fillMaxWidth()
                            ){
                                Text(stringResource(R.string.manifestAccess_cancel))
                            }
                        }
                    })

    /**
     * Finished is checked before started because a finished manifest also has finished stops. For
     * example, 5 of 5 done shows finished, 2 of 5 shows started, and 0 of 5 shows no pill.
     */
    @Composable
    private fun ManifestStatusPill(isFinished: Boolean, isStarted: Boolean) {
        val pillBackgroundColor: Color?
        val pillTextColor: Color?
        val pillTextId: Int?
        if (isFinished) {
            pillBackgroundColor = GarnoFenAppTheme.colors.primaryVariant
            pillTextColor = GarnoFenAppTheme.colors.primary
            pillTextId = R.string.manifest_status_finished
        } else if (isStarted) {
            pillBackgroundColor = GarnoFenAppTheme.colors.secondaryVariant
            pillTextColor = GarnoFenAppTheme.colors.secondary
            pillTextId = R.string.manifest_status_started
        } else {
            pillBackgroundColor = null
            pillTextColor = null
            pillTextId = null
        }

        // All three values are null only in the not-started branch, so that case composes no pill
        // at all.
        if (pillBackgroundColor != null && pillTextColor != null && pillTextId != null) {
            pill(backgroundColor = pillBackgroundColor) {
                Text(stringResource(pillTextId), color = pillTextColor)
            }
        }
    }

    @Composable
    private fun LoadNextManifestBatchButton(earliestLoadedDate: ScheduleDate?) {
        Spacer(modifier = Modifier.height(8.dp))
        // The "Showing routes to" line appears only once some batch has set an earliest loaded
        // date.
        if (earliestLoadedDate != null) {
            Row(
                modifier = Modifier.padding(horizontal = contentPadding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                Text(text = "Showing routes to ${timeFormatter.format(earliestLoadedDate)}",
                    color = GarnoFenAppTheme.colors.textPrimary,
                    fontSize = 16.sp,
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
        }

        Row(
            modifier = Modifier.padding(horizontal = contentPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TextButton(
                    onClick = { presenter.interactor.loadPreviousCalendarBatch() },
            ) {
                Text(stringResource(R.string.manifestAccess_loadMore))
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.padding(horizontal = contentPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            TextButton(
                onClick = { showDatePicker.value = true },
            ) {
                Text(stringResource(R.string.manifestAccess_pickDate))
            }
        }
    }

    @Composable
    fun DatePickerCalendarDialog() {
        val earliestLoadedDate = presenter.state.earliestLoadedManifestDate
        AndroidComposeWidget.DatePickerDialog(
            date = earliestLoadedDate ?: Solstice.currentDate(),
            onDateSelected = { it.value?.let { presenter.interactor.ensureCalendarLoaded(it) } },
            onDismiss = { showDatePicker.value = false },
        )
    }

    // A status pill: its content on a rounded background.
    @Composable
    private fun pill(backgroundColor: Color, content: @Composable () -> Unit) {
        // `RoundedCornerShape(50)` is 50 percent of the height, so the pill's short ends are fully
        // round.
        Box(Modifier.background(backgroundColor, RoundedCornerShape(50)).padding(horizontal = 8.dp, vertical = 2.dp)) { content() }
    }
}

// A listed manifest as its row reads it: its name, and whether stops of it are done.
private val ActiveManifestItem.displayTitle: String
    get() = name

/**
 * Started as soon as at least one stop is finished, which is also true for finished manifests.
 */
private val ActiveManifestItem.isStarted: Boolean
    get() = finishedStopCount > 0

/**
 * Requiring at least one stop keeps a manifest with zero stops from counting as finished. With
 * stops, it is finished once the finished count reaches or exceeds the total.
 */
private val ActiveManifestItem.isFinished: Boolean
    get() = stopCount > 0 && finishedStopCount >= stopCount

// The page's variant colours, as the sibling pages take them from the palette.
private val SrColorScheme.primaryVariant: Color
    get() = Color(SrThemeColors.srPrimaryVariant.toULong())

private val SrColorScheme.secondaryVariant: Color
    get() = Color(SrColorPalette.srSecondaryVariant.toULong())

private val SrColorScheme.neutral: Color
    get() = neutralColor
