/*
 * Wraps a Material BottomSheetScaffoldState and converts between the sheet's state and
 * ManifestSlidingPanelState values. A panel state is read by combining the sheet's collapsed
 * status with a locally toggled expanded flag. applyPanelState goes the other way by collapsing or
 * expanding the sheet. BottomSheetObserver must be in composition for sheetValueState and
 * onSheetValueChanged to receive updates. close, open and applyPanelState suspend, so they need a
 * coroutine.
 */
package com.garnofen.drive.androidcore.ui.compose.control

import androidx.compose.material.BottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import com.garnofen.drive.mpp.flow.main.activemanifest.panel.ManifestSlidingPanelState
import androidx.compose.material.BottomSheetScaffoldState

class BottomSheetController(val controller: BottomSheetScaffoldState) {

    companion object {
        fun resolve(
            controller: BottomSheetScaffoldState,
            sheetExpanded: Boolean
        ) = when {
            // The isCollapsed check wins over sheetExpanded, so that case gives CLOSE whatever the
            // expanded flag says.
            controller.bottomSheetState.isCollapsed ->
                ManifestSlidingPanelState.CLOSE
            // For a sheet that is not collapsed, a true flag gives OPEN_HALF and false gives
            // OPEN_FULL.
            sheetExpanded ->
                ManifestSlidingPanelState.OPEN_HALF
            else ->
                ManifestSlidingPanelState.OPEN_FULL
        }
    }

    /**
     * observe change in [BottomSheetValue]
     */
    var onSheetValueChanged: ((BottomSheetValue) -> Unit)? = null

    /**
     * A local flag changed only by toggleExpanded, independent of the sheet's own expanded state;
     * isExpanded reads it through delegation.
     */
    val expandedState = mutableStateOf(false)
    val isExpanded by expandedState
    val sheetValueState = mutableStateOf(controller.bottomSheetState.currentValue)

    /**
     * Reads the live sheet state, unlike isExpanded, which reflects only toggleExpanded calls.
     */
    val isSheetExpanded: Boolean get() = controller.bottomSheetState.isExpanded

    fun resolvePanelState() = resolve(controller, isExpanded)

    /**
     * Restarts collection when controller.bottomSheetState returns a different instance; must be called from
     * composition for sheetValueState to track changes.
     */
    @Composable
    fun BottomSheetObserver() = LaunchedEffect(controller.bottomSheetState) {
        // Collect sheet value changes
        snapshotFlow { controller.bottomSheetState.currentValue }.collect {
            // The state is updated before the callback runs, so the callback sees the new value in
            // sheetValueState.
            sheetValueState.value = it
            onSheetValueChanged?.invoke(it)
        }
    }

    suspend fun close() = controller.bottomSheetState.collapse()

    suspend fun open() = controller.bottomSheetState.expand()

    /**
     * OPEN_FULL and OPEN_HALF both fully expand the sheet; the half/full distinction lives only in
     * expandedState. Any other value leaves the sheet unchanged.
     */
    suspend fun applyPanelState(state: ManifestSlidingPanelState) {
        when (state) {
            ManifestSlidingPanelState.CLOSE -> close()
            ManifestSlidingPanelState.OPEN_FULL -> open()
            ManifestSlidingPanelState.OPEN_HALF -> open()
            else -> {

            }
        }
    }

    fun toggleExpanded() {
        expandedState.value = !expandedState.value
    }

}
