/*
 * Shows a dialog for choosing a start time, checked against an optional end time. The selection is
 * remembered state seeded from initialStartTime, or 00:00 when that is null, and the time picker
 * updates it. The set button rejects a time later than endTime by sending a localized message to
 * errorMessageReceiver instead of a result. Otherwise it passes the time with EndTimeResult.of.
 * The clear button sends EndTimeResult.empty(). Both buttons then close the dialog through
 * onDismiss.
 */
package com.garnofen.drive.android.flow.main.manifest.config.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.core.OptionalValue as EndTimeResult
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrFormDialog
import com.garnofen.drive.androidcore.ui.compose.widget.wrap.AndroidComposeWidget
import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * @param endTime used to check for conflict of start time
 */
@Composable
fun StartTimeSetupDialog(
    initialStartTime: LocalTime? = null,
    endTime: LocalTime? = null,
    errorMessageReceiver: (String) -> Unit,
    resultListener: (EndTimeResult<LocalTime>) -> Unit,
    onDismiss: () -> Unit
) {
    SrFormDialog.DialogScaffold(onDismiss = onDismiss) {
        // With no initial start time, the picker starts at midnight, for example LocalTime.of(0,
        // 0).
        val selectedTime = remember { mutableStateOf(initialStartTime ?: LocalTime.of(0, 0)) }
        SrFormDialog.DialogTitle(
            stringResource(R.string.start_time_label))

        // Time Picker
        SrForm.innerItemSpacer()
        AndroidComposeWidget.TimePicker(
            initialTime = selectedTime.value,
            onTimeChange = { selectedTime.value = it })
        SrForm.innerItemSpacer()

        // Buttons
        val conflictErrMsg = stringResource(R.string.time_commit_error_conflict)
        val defaultLabel = stringResource(R.string.set)
        val negativeLabel = stringResource(R.string.clear)
        SrForm.splitWidthButtons(
            buttonDefaultLabel = defaultLabel,
            buttonDefaultIcon = R.drawable.ic_check,
            buttonDefaultAction = {
                val currentTime = selectedTime.value
                if (endTime != null && currentTime.isAfter(endTime)) {
                    errorMessageReceiver(conflictErrMsg)
                } else {
                    resultListener(EndTimeResult.of(currentTime))
                }
                onDismiss()
            },
            buttonNegativeLabel = negativeLabel,
            buttonNegativeIcon = R.drawable.ic_trash_alt,
            buttonNegativeAction = {
                resultListener(EndTimeResult.empty())
                onDismiss()
            }
        )
    }
}
