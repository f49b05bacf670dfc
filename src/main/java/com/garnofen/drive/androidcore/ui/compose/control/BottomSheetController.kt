package com.garnofen.drive.androidcore.ui.compose.control

import androidx.compose.material.BottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import com.garnofen.drive.mpp.flow.main.activemanifest.panel.ManifestSlidingPanelState
import app.core.jr

/**
 * Maps the bottom sheet owned by controller to ManifestSlidingPanelState and drives its open and
 * close calls.
 */
class BottomSheetController(val controller: jr) {

    companion object {
        fun resolve(
            controller: jr,
            sheetExpanded: Boolean
        ) = when {
            // The a().h() check wins over sheetExpanded, so that case gives CLOSE whatever the
            // expanded flag says.
            controller.a().h() ->
                ManifestSlidingPanelState.CLOSE
            // Expanded maps to OPEN_HALF and collapsed to OPEN_FULL.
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

    val expandedState = mutableStateOf(false)
    val isExpanded by expandedState
    /**
     * Seeded from the current sheet value so readers see a value before BottomSheetObserver first
     * collects.
     */
    val sheetValueState = mutableStateOf(controller.a().e())

    val isSheetHidden: Boolean get() = controller.a().i()

    fun resolvePanelState() = resolve(controller, isExpanded)

    /**
     * Restarts collection when controller.a() returns a different instance; must be called from
     * composition for sheetValueState to track changes.
     */
    @Composable
    fun BottomSheetObserver() = LaunchedEffect(controller.a()) {
        // Collect sheet value changes
        snapshotFlow { controller.a().e() }.collect {
            sheetValueState.value = it
            onSheetValueChanged?.invoke(it)
        }
    }

    suspend fun close() = controller.a().c()

    suspend fun open() = controller.a().d()

    suspend fun applyPanelState(state: ManifestSlidingPanelState) {
        when (state) {
            ManifestSlidingPanelState.CLOSE -> close()
            ManifestSlidingPanelState.OPEN_FULL -> open()
            // OPEN_HALF and OPEN_FULL both call open(); the half or full distinction is not
            // applied here.
            ManifestSlidingPanelState.OPEN_HALF -> open()
            else -> {

            }
        }
    }

    fun toggleExpanded() {
        expandedState.value = !expandedState.value
    }

}
