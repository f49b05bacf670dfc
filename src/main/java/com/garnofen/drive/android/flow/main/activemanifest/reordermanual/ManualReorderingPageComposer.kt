/*
 * Runs a Compose screen where the user reorders a route's stops, either by dragging rows or by
 * selecting several rows and inserting them below another row, with undo and redo, then sends the
 * new order through the presenter. Instances come only from create, which stores the exit callback
 * and then subscribes to the presenter's state; that state loads the stops and reports upload
 * progress, success or failure. Every edit passes through updateStopList, which keeps the
 * committed order, the two history stacks and the renumbered list shown by the composables in
 * step. ManualReorderingDialog must be composed before any StopItem, because it assigns the two
 * lateinit row styles.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.dialog.SrAlertDialog
import com.garnofen.drive.androidcore.ui.compose.dialog.SrLoadingDialog
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import app.core.ManifestStopStyles
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.activemanifest.reordermanual.presenter.ManualReorderingPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.detectReorder
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable

import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.ManualReorderingViewState
import app.core.Stop
import app.core.ReorderProgress
import app.core.StopStyle as StatusStyle
import androidx.compose.runtime.currentComposer

/**
 * Compose class for the Active Manifest > Manual Order Reordering Page
 */
class ManualReorderingPageComposer private constructor(private val presenter: ManualReorderingPresenter) {

    /**
     * Set once by create before the subscription starts; called when an upload succeeds or when
     * the user confirms leaving without saving.
     */
    private var exitAction: (() -> Unit)? = null

    // used to prevent firing route operations if the route object has not changed
    private val lastRouteId: AtomicReference<String> = AtomicReference("NOT_SET")

    /**
     * The list the LazyColumn draws, with expectedSeq renumbered from 1; during a drag it is
     * rearranged on each move, ahead of currentStops.
     */
    internal val stopsState: MutableState<List<StopListItem>> = mutableStateOf(emptyList())
    /**
     * Each entry is a whole snapshot of the stop order; the newest is last, and undo pops it.
     */
    private val undoStack: MutableList<List<StopListItem>> = mutableListOf()
    /**
     * Filled only by undo and emptied by any new edit, so redo can replay only what was just
     * undone.
     */
    private val redoStack: MutableList<List<StopListItem>> = mutableListOf()
    private val uploadState: MutableState<ReorderProgress> = mutableStateOf(ReorderProgress.idle())

    private val hasUnsavedChanges = AtomicBoolean(false)
    private val canUndoState: MutableState<Boolean> = mutableStateOf(false)
    private val canRedoState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Stops picked for a group move, kept in the order they were tapped, and matched by stopKey;
     * that order is the order they are inserted in.
     */
    private val selectedStops = mutableStateListOf<StopListItem>()
    private val selectedStopIds: MutableState<Set<ActivityId>> = mutableStateOf(setOf())

    /**
     * The last committed order, without the expectedSeq renumbering; saveRouteOrder sends this
     * when it is set.
     */
    private var currentStops: List<StopListItem>? = null

    private val showExitDialog: MutableState<Boolean> = mutableStateOf(false)
    private val showUploadError: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Height of the bar above the list that holds either the selection Cancel button or undo and
     * redo.
     */
    private val itemHeight = 42.dp

    // Disposables for observed events from the presenter.
    private val disposables = CompositeDisposable()

    /**
     * Assigned on every composition of ManualReorderingDialog; selected rows use finishedBrush and
     * the others use pendingBrush.
     */
    private lateinit var pendingBrush: StatusStyle
    private lateinit var finishedBrush: StatusStyle

    /**
     * Emissions whose value is null are skipped, and stream errors are ignored under the given
     * tag, so the subscription stays alive.
     */
    private fun setup() {
        disposables.add(presenter.observeState().subscribeIgnoringErrors("MANREPRE-VS") { viewState ->
            viewState.value?.let { onRouteStateChanged(it) }
        })
    }

    /**
     * The stops are reloaded only when the route id changes, so repeated emissions for the same
     * route keep the user's unsaved edits; the first emission always differs from the initial
     * "NOT_SET" unless the route id is that same string.
     */
    private fun onRouteStateChanged(state: ManualReorderingViewState) {
        val routeId = state.routeId
        if (routeId != lastRouteId.get()) {
            loadRouteState(state)
        }

        // route operation
        uploadState.value = state.reorder

        // leave the page once the update succeeded
        if (uploadState.value.isSuccess) {
            // This runs on every emission while the state reports success, not only on the first
            // one.
            invokeExitAction()
        }
        // Bound to the error dialog, which can clear it itself when it is dismissed.
        showUploadError.value = uploadState.value.isFailed
    }

    /**
     * Starts a fresh editing session: the list comes from the presenter, and both histories and
     * the undo and redo buttons are reset.
     */
    private fun loadRouteState(state: ManualReorderingViewState) {
        lastRouteId.set(state.routeId)
        stopsState.value = state.stops
        currentStops = state.stops
        hasUnsavedChanges.set(false)
        redoStack.clear()
        undoStack.clear()
        canUndoState.value = false
        canRedoState.value = false
    }

    private fun invokeExitAction() { exitAction?.invoke() }

    /**
     * Uses shouldPushToUndo so that updateStopList moves the present order onto the redo stack.
     */
    private fun undo() {
        undoStack.lastOrNull()?.let {
            undoStack.removeAt(undoStack.lastIndex)
            updateStopList(it, shouldPushToUndo = true)
        }
    }

    /**
     * Uses isRedo so that the present order returns to the undo stack while the rest of the redo
     * stack is kept.
     */
    private fun redo() {
        redoStack.lastOrNull()?.let {
            redoStack.removeAt(redoStack.lastIndex)
            updateStopList(it, isRedo = true)
        }
    }

    private fun updateUndoRedoFlags() {
        canUndoState.value = undoStack.isNotEmpty()
        canRedoState.value = redoStack.isNotEmpty()
    }

    /**
     * Three modes. New edit (shouldPushToRedo): push the present order onto undo, clear redo and
     * commit. Redo: push onto undo and commit, keeping redo. Undo (shouldPushToUndo): push the
     * present order onto redo and commit. With no flag, only the display changes.
     */
    private fun updateStopList(
        updatedList: List<StopListItem>,
        shouldPushToRedo: Boolean = false,
        isRedo: Boolean = false,
        shouldPushToUndo: Boolean = false
    ) {
        if (shouldPushToRedo || isRedo) {
            currentStops?.let { undoStack.add(it) }

            if (!isRedo) { redoStack.clear() }

            currentStops = updatedList
        } else if (shouldPushToUndo) {
            currentStops?.let { redoStack.add(it) }

            currentStops = updatedList
        }

        // Renumbers for display. For example, [C, A, B] gets expectedSeq values 1, 2 and 3 in that
        // order.
        stopsState.value = updatedList.mapIndexed { index, stop -> stop.copy(expectedSeq = index + 1) }
        // Set even when undo brings back the loaded order.
        hasUnsavedChanges.set(true)
        updateUndoRedoFlags()
    }

    /** A hand-made move of the list, kept in the undo history like a drag. */
    internal fun updateStops(stops: List<StopListItem>) = updateStopList(stops, shouldPushToRedo = true)

    /** Moves the selected stops below the row of this stop, as the row's insert action does. */
    internal fun insertSelectedStopsBelowAction(stop: Stop) {
        // Finds the row by the tracking stop's id; if no row matches, nothing happens.
        stopsState.value.firstOrNull { it.trackingStop.id == stop.id }?.let { insertSelectedStopsBelow(it) }
    }

    private fun toggleExitDialog() { showExitDialog.value = !showExitDialog.value }

    private fun clearSelectedStops() {
        selectedStops.clear()
    }

    /**
     * Example: list A B C D, selected D then B, target A. Removing the selection leaves A C, and A
     * is at index 0. Since 0 < 1, the selection is added at index 1, giving A D B C.
     */
    private fun insertSelectedStopsBelow(stop: StopListItem) {
        try {
            val selectedActivityIds = selectedStops.map { ActivityId(it.trackingStop.id.value) }.toSet()
            // Convert to a mutable list so movement operations can be performed
            val updatedStopList = stopsState.value.toMutableList()
            updatedStopList.removeAll { ActivityId(it.trackingStop.id.value) in selectedActivityIds }

            // If the target was among the removed stops or is absent, the index is -1, so the
            // selection is inserted at the front.
            val stopIndex = updatedStopList.indexOfFirst { it.stopKey == stop.stopKey }

            // Inserting to the end
            if (stopIndex >= updatedStopList.size - 1) {
                updatedStopList.addAll(selectedStops)
            } else {
                updatedStopList.addAll(stopIndex + 1, selectedStops)
            }

            // Recorded as a new edit, so a single undo restores the order from before the whole
            // group move.
            updateStopList(updatedStopList, shouldPushToRedo = true)
            selectedStopIds.value = selectedActivityIds
        } catch (err: Throwable) {
            // On any failure only a tag is logged, and the list and history stay as they were
            // before the throw.
            Axe.log("MRPC-ISSB")
        }
        // Runs whether the move succeeded or not, so the selection mode always ends.
        clearSelectedStops()
    }

    private fun saveRouteOrder() {
        // Falls back to the shown list when nothing has been committed yet.
        val currentStopList = currentStops ?: stopsState.value
        val newStopIdList = currentStopList
            .map { ActivityId(it.trackingStop.id.value) }
        // The presenter reports progress back through observeState, which drives the loading,
        // error and exit paths.
        presenter.commitReorder(newStopIdList)
    }

    private fun toggleStopMultiMoveStatus(stop: StopListItem) {
        // removeAll returns true when the stop was already selected, so a tap toggles it off;
        // otherwise the tap adds it.
        if (!selectedStops.removeAll { it.stopKey == stop.stopKey }) {
            selectedStops.add(stop)
        }
    }

    @Composable
    private fun PageContent() {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 4.dp)
        ) {
            // Edit bar at the top, action buttons at the bottom, and the list stretched between
            // them.
            val (editButtons, stopsList, bottomButtons) = createRefs()
            Box(modifier = Modifier.constrainAs(editButtons) { top.linkTo(parent.top) }) {
                EditButtonsRow()
            }
            Box(modifier = Modifier.constrainAs(stopsList) {
                top.linkTo(editButtons.bottom)
                bottom.linkTo(bottomButtons.top)
                // fillToConstraints makes the list take exactly the space between the two bars, so
                // it scrolls rather than pushing the buttons off screen.
                height = Dimension.fillToConstraints
            }) {
                ReorderableStopsList()
            }
            Box(modifier = Modifier.constrainAs(bottomButtons) { bottom.linkTo(parent.bottom) }) {
                BottomButtonRow()
            }
        }
    }

    @Composable
    private fun ReorderableStopsList() {
        // Example move with from 0 and to 2 on [A, B, C]: removeAt(0) leaves [B, C], and add(2, A)
        // gives [B, C, A].
        val reorderState = rememberReorderableLazyListState(
            onMove = { from, to ->
                stopsState.value = stopsState.value.toMutableList().apply { add(to.index, removeAt(from.index)) }
            },
            canDragOver = { _, _ -> true },
            // records the dragged order in the undo history once a drag ends
            onDragEnd = { _, _ ->
                try {
                    // A drag makes many onMove steps, but only this end step enters the history,
                    // so one undo reverts the whole drag.
                    updateStopList(stopsState.value.toList(), shouldPushToRedo = true)
                } catch (e: Exception) {
                }
            }
        )
        // Read here so that the list recomposes when stopsState is replaced.
        val stops = stopsState.value

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(SrPageStyle.startPadding)
                .reorderable(reorderState)
                .detectReorder(reorderState),
            // Add the state to the lazy column so the composable can respond to it
            state = reorderState.listState
        ) {
            items(stops) {
                StopItem(it, reorderState)
            }
        }
    }

    @Composable
    internal fun StopItem(
        stop: StopListItem,
        reorderState: ReorderableLazyListState
    ) {
        // A stop counts as selected by stopKey, matching toggleStopMultiMoveStatus.
        val isStopSelected = selectedStops.any { it.stopKey == stop.stopKey }
        val stopStyle = if (isStopSelected) finishedBrush else pendingBrush
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusStyle(stopStyle)
                .clickable { toggleStopMultiMoveStatus(stop) }
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(GarnoFenAppTheme.colors.cardBackground)
                    .padding(SrPageStyle.itemPadding)
            ) {
                InlineMapStopComposer(
                    trackingStop = stop,
                    isDragged = false,
                    // While stops are selected, each other row offers to put them below it.
                    insertBelow = if (!isStopSelected && selectedStops.isNotEmpty()) InsertBelowAction(this@ManualReorderingPageComposer, stop.trackingStop) else null
                ).Compose()
            }
        }
    }

    /** The row of this stop, when the list holds it. */
    @Composable
    internal fun StopItem(stop: Stop, reorderState: ReorderableLazyListState) {
        // Draws nothing when no row's tracking stop has this id.
        stopsState.value.firstOrNull { it.trackingStop.id == stop.id }?.let { StopItem(it, reorderState) }
    }

    //region Compose Templates ----------------------------------------------------------------------------

    @Composable
    fun ManualReorderingDialog() {
        // Back never leaves directly: it opens the exit dialog, or closes it if it is already
        // open.
        BackHandler(
            onBack = { toggleExitDialog() }
        )

        // Exit dialog pop up
        if (showExitDialog.value) { ConfirmExitDialog() }

        // Show a loading dialog while the route order is uploading
        if (uploadState.value.isInProgress) { UploadingRouteOrderDialog() }

        // Shown when the last emitted upload state failed.
        if (showUploadError.value) { UploadingFailedErrorDialog() }

        // Set before the Scaffold composes its content, so the rows always find these lateinit
        // styles assigned.
        pendingBrush = ManifestStopStyles.INSTANCE.getStopStyle(MaStatusCode.PENDING, currentComposer, 0)
        finishedBrush = ManifestStopStyles.INSTANCE.getStopStyle(MaStatusCode.FINISHED, currentComposer, 0)

        Scaffold(
            topBar = {
                SrPageStyle.ScaffoldTopAppBar(
                    stringResource(R.string.reorderRoute_title),
                    onClickBackButton = { toggleExitDialog() },
                )
            },
            content = { PageContent() }
        )
    }

    @Composable
    private fun UploadingFailedErrorDialog() {
        // Dismissing asks the presenter to show the stops again; the dialog is given
        // showUploadError so it can hide itself.
        SrAlertDialog.ErrorAlertDialog(
            isDialogShowing = showUploadError,
            title = stringResource(R.string.upload_failed),
            message = stringResource(R.string.upload_failed_network_check_message),
            onDismissListener = { presenter.showStops() }
        )
    }

    @Composable
    private fun UploadingRouteOrderDialog() {
        // Cancelling resets the presenter, which ends the in-progress state that keeps this dialog
        // visible.
        SrLoadingDialog.AwaitingApiOperationDialog(
            message = stringResource(R.string.updating_ellipsis),
            onCancelClick = { presenter.reset() }
        )
    }

    @Composable
    private fun BottomButtonRow() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ){
            TextButton(
                onClick = { toggleExitDialog() },
                colors = ButtonDefaults.textButtonColors(
                    contentColor = GarnoFenAppTheme.colors.surface
                )
            ) {
                Text(stringResource(R.string.cancel))
            }
            // Saving sends the committed order; the page leaves only after the presenter reports
            // success.
            Button(
                onClick = { saveRouteOrder() },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = GarnoFenAppTheme.colors.primary,
                    contentColor = GarnoFenAppTheme.colors.onPrimary
                )
            ) {
                Text(stringResource(R.string.save))
            }
        }
    }

    @Composable
    private fun EditButtonsRow() {
        Row(
            modifier = Modifier
                .height(itemHeight)
                .fillMaxWidth()
        ) {
            // True while at least one stop is selected; then only Cancel shows, and undo and redo
            // are hidden.
            val selectedStopEmpty = selectedStops.isNotEmpty()
            AnimatedVisibility ( visible = selectedStopEmpty ){
                Column {
                    Row (
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Ends the selection without moving anything and without changing the
                        // history.
                        OutlinedButton(
                            onClick = { clearSelectedStops() },
                            colors = ButtonDefaults.outlinedButtonColors()
                        ) {
                            Text(stringResource(R.string.cancel))
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
            AnimatedVisibility ( visible = !selectedStopEmpty ){
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(itemHeight)
                        .padding(horizontal = 8.dp)
                ) {
                    val (undoButton, redoButton) = createRefs()
                    TextButton(
                        onClick = { undo() },
                        enabled = canUndoState.value,
                        modifier = Modifier.constrainAs(undoButton) { start.linkTo(parent.start) }
                    ) {
                        Text(stringResource(R.string.undo))
                    }
                    TextButton(
                        onClick = { redo() },
                        enabled = canRedoState.value,
                        modifier = Modifier.constrainAs(redoButton) { end.linkTo(parent.end) }
                    ) {
                        Text(stringResource(R.string.redo))
                    }
                }
            }
        }
    }

    @Composable
    private fun ConfirmExitDialog() {
        // On confirm, the page exits first and then the presenter is cancelled; unsaved edits are
        // discarded.
        SrAlertDialog.ConfirmActionWarningDialog(
            title = stringResource(R.string.exit_without_saving_title),
            message = stringResource(R.string.reorderRoute_confirmExit_message),
            confirmButtonText = stringResource(R.string.exit),
            onConfirmClick = {
                invokeExitAction()
                presenter.cancel() },
            isDialogShowing = showExitDialog
        )
    }

    //endregion Compose Templates -------------------------------------------------------------------------

    companion object {
        /**
         * The constructor is private, so this is the only way to build the page; exitAction is
         * stored before setup subscribes, so any state that arrives already finds it.
         */
        fun create(presenter: ManualReorderingPresenter, exitAction: () -> Unit): ManualReorderingPageComposer {
            val composer = ManualReorderingPageComposer(presenter)
            composer.exitAction = exitAction
            composer.setup()
            return composer
        }
    }
}

/** The row's status colour around the stop card. */
private fun Modifier.statusStyle(style: StatusStyle) = background(style.primaryColor)
