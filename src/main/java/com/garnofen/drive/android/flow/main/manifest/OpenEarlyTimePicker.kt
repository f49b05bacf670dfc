/*
 * Opens the controller's time picker dialog for the early bound of a stop's time window, seeded
 * with the current earliest time. The chosen value goes to onEarlyTimeChosen, and the dialog's
 * open flag is the shared isDialogOpen state.
 */
package com.garnofen.drive.android.flow.main.manifest

import android.content.Context
import com.garnofen.drive.mpp.util.time.LocalTime
import app.core.TimeConstraint
import androidx.compose.runtime.MutableState

private class OpenEarlyTimePicker(
    private val timeConstraint: TimeConstraint?,
    private val onEarlyTimeChosen: (LocalTime?) -> Unit,
    private val controller: BaseEditStopPageController,
    private val context: Context,
    private val isDialogOpen: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A null constraint or an unset earliest time gives the picker null as its start value.
        controller.showTimePickerDialog(
            context,
            isDialogOpen,
            (timeConstraint?.earliestTime),
            onEarlyTimeChosen,
        )
    }
}
