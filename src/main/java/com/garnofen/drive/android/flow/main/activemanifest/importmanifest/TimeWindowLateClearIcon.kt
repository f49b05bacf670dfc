package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.Location2
import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * Shows a clear button only when a constraint exists with a late time set.
 */
internal class TimeWindowLateClearIcon(
    private val timeConstraint: Location2?,
    private val onLateTimeChosen: (LocalTime?) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (timeConstraint != null && timeConstraint.hasLateTime()) {
            // Keyed on the callback, so the action is rebuilt only when the callback changes.
            IconButton(
                onClick = remember(onLateTimeChosen) { ClearLateTimeAction(onLateTimeChosen) },
                content = ImportStopEditStopPageController.secondaryIcon
            )
        }
    }
}
