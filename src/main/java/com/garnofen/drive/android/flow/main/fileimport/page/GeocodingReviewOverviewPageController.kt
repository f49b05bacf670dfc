/*
 * Shows the geocoding review step of a file import: a map fills the screen under a bottom sheet
 * that lists the imported rows grouped as red, orange and green, with totals in a floating
 * summary. The controller subscribes to the presenter's view state on the main scheduler and
 * copies each emission into Compose state, so every composable here redraws from the latest
 * presenter snapshot. The composables save their list, sheet and coroutine-scope handles into
 * fields, so that map marker taps and the Map button can scroll the list or collapse the sheet
 * from outside composition. The bottom-sheet list and the marker-to-item lookup must keep the same
 * red, orange, green order. Calling cancel ends the subscription.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.AlertDialog
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Button
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.android.flow.main.fileimport.page.map.FileImportMapController
import com.garnofen.drive.android.flow.main.fileimport.widget.ConfirmExitFileImportDialogController
import com.garnofen.drive.android.util.ui.UiUtils
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import androidx.compose.foundation.shape.RoundedCornerShape
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileReviewMapState
import com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewState
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.Spacing
import app.core.Cancellable
import app.core.FileImportReviewRow as ReviewStopRecord
import com.garnofen.drive.android.flow.main.fileimport.page.ReviewViewState
import app.core.SchedulerProvider
import com.garnofen.drive.android.flow.main.fileimport.page.StopSections

@OptIn(ExperimentalMaterialApi::class)
class GeocodingReviewOverviewPageController(
    private val schedulerProvider: SchedulerProvider,
    private val presenter: FileImportReviewPresenter
) : Cancellable {
    /**
     * Holds the view-state subscription made in init; cancel disposes it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts from the presenter's current snapshot, so the first composition has data before the
     * subscription's first emission arrives.
     */
    private val viewState: MutableState<ReviewViewState> =
        mutableStateOf(presenter.viewState)

    /**
     * Confirming the exit dialog returns to the file selector, which resets the presenters. The same dialog is shown by the back
     * handler and by the map's close action.
     */
    private val confirmExitDialogController = ConfirmExitFileImportDialogController {
        presenter.openGeocodingReviewOverview()
    }

    /**
     * The map's close action goes through the same exit confirmation as Back, and a marker tap is
     * routed to onMarkerClick, which scrolls the sheet's list to that row.
     */
    private val mapController = FileImportMapController(
        presenter = presenter,
        onMapClose = {
            confirmExitDialogController.show()
        },
        onMapMarkerSelected = { index ->
            onMarkerClick(index)
        }
    )

    /**
     * Only RefinementNotFinishedDialog clears this flag; each of its buttons and its dismiss set
     * it back to false.
     */
    internal val showRefinementDialog: MutableState<Boolean> = mutableStateOf(false)

    /** The "Refinement not finished" dialog's flag, as the proceed button sets it. */
    internal val refinementDialogVisible: MutableState<Boolean> get() = showRefinementDialog

    internal val reviewActions = ReviewActions()

    /** The end of the review: it is complete once the presenter's review is ready; proceeding ends it. */
    internal inner class ReviewActions {
        // Passes the call through to the presenter; this class keeps no completion state of its
        // own.
        fun isComplete(): Boolean = presenter.isReviewManagerReady()

        fun proceed() = presenter.stop()
    }

    /**
     * These three handles start as null and are filled in by the composables. Until the page has
     * been composed, marker clicks and collapse requests find null and do nothing.
     */
    private var lazyListState: LazyListState? = null
    private var coroutineScope: CoroutineScope? = null
    private var bottomSheetScaffoldState: BottomSheetScaffoldState? = null

    init {
        // Updates are observed on the main scheduler, so every write to the Compose state happens
        // on the main thread.
        disposables += presenter.observeViewState()
            .observeOn(schedulerProvider.main())
            .subscribeIgnoringErrors(name = "GROPC-FIRS") {
                viewState.value = it
            }
    }

    override fun cancel() {
        disposables.dispose()
        // Clears the list handle so that a late marker callback cannot scroll a list that belongs
        // to a disposed composition.
        lazyListState = null
    }

    @Composable
    fun GeocodingReviewOverviewPage() {
        val viewState = viewState.value
        // Saved for callbacks that run outside composition, because collapsing the sheet and
        // scrolling the list are suspend calls.
        coroutineScope = rememberCoroutineScope()

        // Back does not leave straight away; it opens the exit confirmation instead.
        BackHandler {
            confirmExitDialogController.show()
        }

        // Each dialog composable draws only while its own visibility flag is set.
        confirmExitDialogController.ConditionalConfirmExitFileImportDialog()
        if (showRefinementDialog.value) RefinementNotFinishedDialog()
        Scaffold(
            topBar = {},
            floatingActionButton = {
                FileImportSummary(
                    totalFileRows = viewState.totalFileRows,
                    totalRowsImported = viewState.totalRowsImported,
                    totalRowsGeocoded = viewState.totalRowsGeocoded
                )
            },
            floatingActionButtonPosition = FabPosition.Center
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                PageContent(
                    viewState.reviewState,
                    viewState.mapState
                )
            }
        }
    }


    @Composable
    fun PageContent(
        reviewState: FileImportReviewState,
        mapState: FileReviewMapState
    ) {
        // The sheet starts expanded, so the row list is visible first; collapsing it leaves 128 dp
        // showing above the map.
        val scaffoldState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(BottomSheetValue.Expanded)
        )
        // Saved so that collapseBottomSheet can reach the sheet state from the Map button and
        // other non-composable code.
        bottomSheetScaffoldState = scaffoldState
        BottomSheetScaffold(
            sheetContent = {
                SheetContent(
                    reviewState = reviewState
                )
            },
            modifier = Modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
            floatingActionButton = { GeocodingReviewOverviewPageFabRenderer(viewState.value, this).renderFab() },
            sheetGesturesEnabled = true,
            sheetShape = GarnoFenAppTheme.shapes.large,
            sheetPeekHeight = 128.dp
        ) {
            mapController.MapLayerContent(mapState = mapState)
        }
    }

    @Composable
    fun SheetContent(
        reviewState: FileImportReviewState
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxSize(1.0f),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // The small 64 by 4 dp bar at the top of the sheet marks where it can be dragged.
                Box(
                    modifier = Modifier
                        .width(64.dp)
                        .height(4.dp)
                        .background(GarnoFenAppTheme.colors.background)
                        .clip(GarnoFenAppTheme.shapes.large)
                )
            }
            Spacer(modifier = Modifier.height(16.dp))

            MainColumn(fileImportReviewState = reviewState)
        }
    }

    @Composable
    fun MainColumn(fileImportReviewState: FileImportReviewState) {
        // The list state is created in composition and kept across recompositions; it is saved in
        // a field so that onMarkerClick can scroll it.
        val listState = rememberLazyListState()
        lazyListState = listState
        LazyColumn(state = listState) {
            // This counts item is list index 0; the leading -1 in onMarkerClick's index list
            // stands for it.
            item {
                // The counts read green, then orange, then red, while the sections below run red,
                // orange, green.
                Text(
                    text = "${fileImportReviewState.greenRows.size} / " +
                        "${fileImportReviewState.orangeRows.size} / " +
                        "${fileImportReviewState.redRows.size}"
                )
            }

            populateStopsList(
                this,
                toStopSections(fileImportReviewState)
            )

            // The trailing spacer comes after the last row, so marker indices never reach it.
            item {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }

    @Composable
    fun FileImportSummary(
        totalFileRows: Int,
        totalRowsImported: Int,
        totalRowsGeocoded: Int
    ) {
        val titleStyle = GarnoFenAppTheme.typography.semiBold.body
        val subtitleStyle = GarnoFenAppTheme.typography.regular.body
        // Example: 40 rows in the file, 38 imported and 35 geocoded gives "38 / 40" over "35 /
        // 40".
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.Default)
                .padding(top = 0.dp),
            shape = GarnoFenAppTheme.shapes.medium,
            color = GarnoFenAppTheme.colors.background,
            content = {
                Column {
                    Text(text = "${totalRowsImported} / ${totalFileRows}", style = titleStyle)
                    Text(text = "${totalRowsGeocoded} / ${totalFileRows}", style = subtitleStyle)
                }
            }
        )
    }

    @Composable
    fun StopListItem(stop: StopRowViewItem) {
        Column(
            modifier = Modifier
                .padding(horizontal = Spacing.Default)
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 0.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Line #${stop.rowNumber}",
                    modifier = Modifier.padding(end = 8.dp),
                    color = GarnoFenAppTheme.colors.textSecondary,
                    style = GarnoFenAppTheme.typography.semiBold.caption
                )
                GeocodeStatusPill(stop)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null line1 shows as empty text, so the row keeps its layout.
                Text(
                    text = stop.addressLine1 ?: "",
                    style = GarnoFenAppTheme.typography.regular.subtitle
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stop.fullAddress ?: "",
                    color = GarnoFenAppTheme.colors.textMuted,
                    style = GarnoFenAppTheme.typography.semiBold.body
                )
            }
            // The actions row depends on whether a location has been resolved for the row.
            StopViewItemBottomRow(stop)
        }
    }

    @Composable
    private fun GeocodeStatusPill(stop: StopRowViewItem) {
        val backgroundColor: Color
        val contentColor: Color
        val text: String
        val iconRes: Int
        // The branches are checked in order, and the first match wins. A row that is still
        // geocoding shows "in progress" whatever its quality. A red row with a location shows
        // "rejected". An orange row shows "unsure". Any other row with a location, which in
        // practice means a green row, shows "ok". Everything left over shows "fail", for example a
        // red row with no location.
        if (stop.isGeocodingInProgress) {
            backgroundColor = GarnoFenAppTheme.colors.warning.copy(alpha = 0.15f)
            contentColor = GarnoFenAppTheme.colors.warning
            text = stringResource(R.string.fileImport_reviewRow_geocodeInProgress)
            iconRes = R.drawable.ic_map_marker_black_24
        } else if (stop.rowQuality == RowQuality.RED && stop.isLocationSet) {
            backgroundColor = GarnoFenAppTheme.colors.errorLight
            contentColor = GarnoFenAppTheme.colors.error
            text = stringResource(R.string.fileImport_reviewRow_geocodeRejected)
            iconRes = R.drawable.ic_close
        } else if (stop.rowQuality == RowQuality.ORANGE) {
            backgroundColor = GarnoFenAppTheme.colors.warning.copy(alpha = 0.15f)
            contentColor = GarnoFenAppTheme.colors.warning
            text = stringResource(R.string.fileImport_reviewRow_geocodeUnsure)
            iconRes = R.drawable.ic_question_circle_solid
        } else if (stop.isLocationSet) {
            backgroundColor = GarnoFenAppTheme.colors.success.copy(alpha = 0.15f)
            contentColor = GarnoFenAppTheme.colors.success
            text = stringResource(R.string.fileImport_reviewRow_geocodeOk)
            iconRes = R.drawable.ic_check_circle_black_24
        } else {
            backgroundColor = GarnoFenAppTheme.colors.errorLight
            contentColor = GarnoFenAppTheme.colors.error
            text = stringResource(R.string.fileImport_reviewRow_geocodeFail)
            iconRes = R.drawable.ic_close
        }
        pill(backgroundColor) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(painterResource(id = iconRes), contentDescription = null, tint = contentColor)
                Text(text = text, color = contentColor)
            }
        }
    }

    @Composable
    fun StopTags(stop: StopRowViewItem) {
        val spacing = 8.dp
        val iconSize = 20.dp
        // The tint is parsed from a hex string on each composition of a row's tags.
        val tint = Color(UiUtils.parseColor("B8B8B8").toULong())

        // Each tag icon that is present is preceded by its own spacer, so the icons stay evenly
        // spaced whichever ones are shown.
        if (stop.timeConstraint.isSet) {
            Spacer(modifier = Modifier.padding(start = spacing))
            Icon(
                painterResource(id = R.drawable.ic_time_lock),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = tint
            )
        }

        if (stop.isNotesSet) {
            Spacer(modifier = Modifier.padding(start = spacing))
            Icon(
                painterResource(id = R.drawable.ic_notes_scroll),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = tint
            )
        }

        if (stop.isPhoneNumberSet) {
            Spacer(modifier = Modifier.padding(start = spacing))
            Icon(
                painterResource(id = R.drawable.ic_fa_phone_square),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = tint
            )
        }
    }

    @Composable
    fun StopViewItemBottomRow(stop: StopRowViewItem) {
        // A row with a resolved location gets Edit, Map and, where allowed, Confirm. A row without
        // a location gets only the full-width Add button, which opens the row editor.
        if (stop.isLocationSet) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedButton(
                        onClick = {
                            presenter.openRowOnMap(stop.rowNumber)
                        },
                        border = BorderStroke(1.dp, OutlineColor)
                    ) {
                        Text("Edit")
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    // Map first focuses the row on the map, then collapses the sheet so the map
                    // can be seen. The collapse runs in the saved scope because it suspends. If
                    // the page has not been composed yet, the scope is null and only the focus
                    // happens.
                    OutlinedButton(
                        onClick = {
                            mapController.focusRow(stop.rowNumber)
                            coroutineScope?.launch {
                                collapseBottomSheet()
                            }
                        },
                        border = BorderStroke(1.dp, OutlineColor)
                    ) {
                        Text("Map")
                    }
                    // Inside this branch the location is already set, so Confirm shows for every
                    // orange or red row and never for green ones. It sends a one-element list with
                    // this row's number.
                    if (stop.rowQuality == RowQuality.ORANGE ||
                        (stop.rowQuality == RowQuality.RED && stop.isLocationSet)
                    ) {
                        Spacer(modifier = Modifier.width(4.dp))
                        OutlinedButton(
                            onClick = {
                                presenter.onRowsSelected(listOf(stop.rowNumber))
                            },
                            border = BorderStroke(1.dp, GarnoFenAppTheme.colors.success)
                        ) {
                            Text("Confirm")
                        }
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    StopTags(stop)
                }
            }
        } else {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The danger-styled Add button marks rows whose location could not be resolved.
                SrButtonDanger(
                    {
                        presenter.openRowEditor(stop.rowNumber)
                    },
                    Modifier.fillMaxWidth(),
                    {
                        Text("Add")
                    }
                )
            }
        }
    }

    @Composable
    fun RefinementNotFinishedDialog() {
        // OK, Cancel and dismissing the dialog all just clear the flag; none of them changes the
        // presenter.
        AlertDialog(
            onDismissRequest = {
                showRefinementDialog.value = false
            },
            confirmButton = {
                Button(
                    onClick = {
                        showRefinementDialog.value = false
                    }
                ) {
                    Text("OK")
                }
            },
            dismissButton = {
                SrButtonGreyText(
                    onClick = {
                        showRefinementDialog.value = false
                    },
                    content = {
                        Text("Cancel")
                    }
                )
            },
            title = {
                Text("Refinement not finished")
            },
            text = {
                Text("Some rows have not been reviewed yet.")
            }
        )
    }

    // The source form of the shared widgets this page draws.

    private val OutlineColor: Color
        /**
         * The getter is composable because it reads the theme, which is available only during
         * composition.
         */
        @Composable
        get() = GarnoFenAppTheme.colors.outline

    @Composable
    private fun pill(backgroundColor: Color, content: @Composable () -> Unit) {
        // RoundedCornerShape(50) rounds the corners by 50 percent of the size, so the pill has
        // fully rounded ends.
        Box(Modifier.background(backgroundColor, RoundedCornerShape(50))) { content() }
    }

    @Composable
    private fun SrButtonDanger(onClick: () -> Unit, modifier: Modifier, content: @Composable () -> Unit) {
        Button(
            onClick = onClick,
            modifier = modifier,
            colors = ButtonDefaults.buttonColors(backgroundColor = GarnoFenAppTheme.colors.error),
        ) {
            content()
        }
    }

    @Composable
    private fun SrButtonGreyText(onClick: () -> Unit, content: @Composable () -> Unit) {
        TextButton(
            onClick = onClick,
            colors = ButtonDefaults.textButtonColors(contentColor = GarnoFenAppTheme.colors.textMuted),
        ) {
            content()
        }
    }

    /**
     * Suspends until the collapse animation ends. It does nothing if PageContent has not yet saved
     * the scaffold state.
     */
    internal suspend fun collapseBottomSheet() {
        bottomSheetScaffoldState?.bottomSheetState?.collapse()
    }

    /**
     * Turns a marker tap into a list scroll. It rebuilds the LazyColumn's item order from the
     * current view state and looks up the item index of the tapped row number.
     */
    private fun onMarkerClick(index: Int) {
        try {
            val viewState = viewState.value
            // Mirrors the list order: negative values stand for non-stop items, the rest are row ids
            val markerIndexMap = mutableListOf(-1)

            // Each negative entry is added only when its section is non-empty, because
            // populateStopsList leaves out both the header and the rows of an empty section.
            if (viewState.reviewState.redRows.isNotEmpty()) {
                markerIndexMap.add(-2)
                markerIndexMap.addAll(
                    viewState.reviewState.redRows.map { it.row.rowNumber }
                )
            }

            if (viewState.reviewState.orangeRows.isNotEmpty()) {
                markerIndexMap.add(-3)
                markerIndexMap.addAll(
                    viewState.reviewState.orangeRows.map { it.row.rowNumber }
                )
            }

            if (viewState.reviewState.greenRows.isNotEmpty()) {
                markerIndexMap.add(-4)
                markerIndexMap.addAll(
                    viewState.reviewState.greenRows.map { it.row.rowNumber }
                )
            }

            // Example: red rows 5 and 9, no orange rows, green row 2 gives the list [-1, -2, 5, 9,
            // -4, 2]. Inverting it gives 5 to 2, 9 to 3 and 2 to 5, so a tap on row 9 scrolls to
            // item 3. If a row number appears twice, toMap keeps its last position.
            val itemIndex = markerIndexMap
                .mapIndexed { listIndex, rowId -> rowId to listIndex }
                .toMap()[index]
            // A tapped row number that is not in any section gives null, and the list does not
            // move.
            if (itemIndex != null) {
                coroutineScope?.launch {
                    // scrollToItem suspends, so it runs in the scope saved during composition; if
                    // the list handle has been cleared by cancel, nothing happens.
                    lazyListState?.scrollToItem(itemIndex)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Red, orange, green is the order onMarkerClick depends on. Each section adds one header item
     * and then one item per stop, and an empty section adds nothing.
     */
    private fun populateStopsList(listScope: LazyListScope, stopSections: StopSections) {
        if (stopSections.red.isNotEmpty()) {
            listScope.item {
                Text(stringResource(R.string.fileImport_reviewRow_geocodeFail))
            }

            listScope.items(stopSections.red) { stop ->
                StopListItem(stop)
            }
        }

        if (stopSections.orange.isNotEmpty()) {
            listScope.item {
                Text(stringResource(R.string.fileImport_reviewRow_geocodeUnsure))
            }

            listScope.items(stopSections.orange) { stop ->
                StopListItem(stop)
            }
        }

        if (stopSections.green.isNotEmpty()) {
            listScope.item {
                Text(stringResource(R.string.fileImport_reviewRow_geocodeOk))
            }

            listScope.items(stopSections.green) { stop ->
                StopListItem(stop)
            }
        }
    }

    /**
     * The quality passed to toRowItem comes from the list a record sits in, not from the record
     * itself. GeocodeStatusPill and the Confirm button both depend on that quality.
     */
    private fun toStopSections(state: FileImportReviewState) = StopSections(
        green = state.greenRows.map {
            toRowItem(it, RowQuality.GREEN)
        },
        orange = state.orangeRows.map {
            toRowItem(it, RowQuality.ORANGE)
        },
        red = state.redRows.map {
            toRowItem(it, RowQuality.RED)
        }
    )

    /**
     * rowNumber is the CSV row number. The Edit, Map, Confirm and Add actions and the marker lookup
     * all use this same id.
     */
    private fun toRowItem(record: ReviewStopRecord, quality: RowQuality) = StopRowViewItem(
        rowNumber = record.row.rowNumber,
        rowQuality = quality,
        isLocationSet = null != record.resolveWaypoint(),
        isGeocodingInProgress = record.isGeocodingInProgress,
        fullAddress = record.address.formatWith(", "),
        addressLine1 = record.address.line1,
        timeConstraint = record.stopDetails.timeConstraint,
        isPhoneNumberSet = null != record.stopDetails.phoneNumber,
        isServiceTypeReturn = record.stopDetails.serviceType == ServiceType.PICKUP,
        isNotesSet = null != record.stopDetails.notes,
    )
}
