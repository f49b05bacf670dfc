/*
 * A click action for the late time-window field that calls the controller's launchTimePicker with
 * the context, the dialog-open state, the current latest time and onLateTimeChosen.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import android.content.Context
import app.core.TimeConstraint
import androidx.compose.runtime.MutableState
import com.garnofen.drive.mpp.util.time.LocalTime

internal class TimeWindowLateOpen(
    private val timeConstraint: TimeConstraint?,
    private val onLateTimeChosen: (LocalTime?) -> Unit,
    private val controller: ImportStopEditStopPageController,
    private val context: Context?,
    private val isDialogOpen: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // This is null when there is no constraint or no latest time, and it is passed on as it
        // is.
        val baseline = timeConstraint?.latestTime
        controller.launchTimePicker(context, isDialogOpen, baseline, onLateTimeChosen)
    }
}
