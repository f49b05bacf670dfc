/*
 * The trailing icon for the early time-window field, showing a clear button only while an earliest
 * time is set; a tap passes null to onEarlyTimeChosen through ClearEarlyTimeAction.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.TimeConstraint
import com.garnofen.drive.mpp.util.time.LocalTime

internal class TimeWindowEarlyClearIcon(
    private val timeConstraint: TimeConstraint?,
    private val onEarlyTimeChosen: (LocalTime?) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (timeConstraint != null && timeConstraint.earliestTime != null) {
            // remember, keyed on the callback, keeps one action across recompositions and rebuilds
            // it only when a different callback arrives.
            IconButton(
                onClick = remember(onEarlyTimeChosen) { ClearEarlyTimeAction(onEarlyTimeChosen) },
                content = ComposableSingletonsImportStopEditStopPageController.trailingIcon
            )
        }
    }
}
