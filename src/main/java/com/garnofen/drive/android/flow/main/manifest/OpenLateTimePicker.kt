/*
 * Opens the controller's time picker for the late bound, starting from the current latest time.
 * The picked value goes to onLateTimeChosen, and isDialogOpen holds the dialog's open state.
 */
package com.garnofen.drive.android.flow.main.manifest

import android.content.Context
import com.garnofen.drive.mpp.util.time.LocalTime
import app.core.TimeConstraint
import androidx.compose.runtime.MutableState

private class OpenLateTimePicker(
    private val timeConstraint: TimeConstraint?,
    private val onLateTimeChosen: (LocalTime?) -> Unit,
    private val controller: BaseEditStopPageController,
    private val context: Context,
    private val isDialogOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // If the constraint is null or has no latest time, null is passed as the start value.
        controller.showTimePickerDialog(
            context,
            isDialogOpen,
            (timeConstraint?.latestTime),
            onLateTimeChosen,
        )
    }
}
