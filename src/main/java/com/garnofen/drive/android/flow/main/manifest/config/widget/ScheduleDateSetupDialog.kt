/*
 * Shows a themed dialog where the user picks a schedule date, starting from initialDate. The
 * chosen date is held in remembered state inside the scaffold content, and the date picker writes
 * to that state. The set button wraps the date with EndTimeResult.of, and cancel sends
 * EndTimeResult.empty(). Each button reports through resultListener before calling onDismiss.
 */
package com.garnofen.drive.android.flow.main.manifest.config.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.core.OptionalValue as EndTimeResult
import app.core.ScheduleDate
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrFormDialog
import com.garnofen.drive.androidcore.ui.compose.widget.wrap.AndroidComposeWidget
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme

@Composable
fun ScheduleDateSetupDialog(
    initialDate: ScheduleDate,
    resultListener: (EndTimeResult<ScheduleDate>) -> Unit,
    onDismiss: () -> Unit
) = garnoFenAppTheme {
    SrFormDialog.DialogScaffold(onDismiss = onDismiss) {
        // Because of remember, initialDate is read only on the first composition, so a later
        // change to the parameter does not reset the selection.
        val selectedDate = remember { mutableStateOf(initialDate) }
        SrFormDialog.DialogTitle(
            stringResource(R.string.manifest_scheduleDate_label))

        // Date Picker
        SrForm.innerItemSpacer()
        // The picker is seeded from the current state, and every change is written back, so the
        // set button commits the latest picked date.
        AndroidComposeWidget.DatePicker(
            initialDate = selectedDate.value,
            onDateChange = { selectedDate.value = it })
        SrForm.innerItemSpacer()

        // Buttons
        SrForm.splitWidthButtons(
            buttonDefaultLabel = stringResource(R.string.set),
            buttonDefaultIcon = R.drawable.ic_check,
            buttonDefaultAction = {
                resultListener(EndTimeResult.of(selectedDate.value))
                onDismiss()
            },
            buttonNegativeLabel = stringResource(R.string.cancel),
            buttonNegativeIcon = null,
            buttonNegativeAction = {
                resultListener(EndTimeResult.empty())
                onDismiss()
            }
        )
    }
}
