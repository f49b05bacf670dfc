/*
 * Lets the user pick an end time and returns it as an optional result: a value when set, empty
 * when cleared. The picked time is held in remembered state that the picker updates, and nothing
 * reaches the caller until a button is pressed. The set button checks the time against startTime
 * first; on a clash it sends an error message instead of a result. Both buttons close the dialog
 * afterwards.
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
 * A wrapper dialog that uses the [AndroidComposeWidget.TimePicker].
 * @param resultListener Return result of [EndTimeResult].
 * @param errorMessageReceiver The start and end time clash, set error message.
 */
@Composable
fun EndTimeSetupDialog(
    initialEndTime: LocalTime? = null,
    startTime: LocalTime? = null,
    errorMessageReceiver: (errorMessage: String) -> Unit,
    resultListener: (result: EndTimeResult<LocalTime>) -> Unit,
    onDismiss: () -> Unit,
) {
    SrFormDialog.DialogScaffold(
        onDismissRequest = onDismiss
    ) {
        // Hold on to the selected end time from timePicker widget;
        val selectedEndTime = remember { mutableStateOf(initialEndTime ?: LocalTime.of(22, 0)) }

        SrFormDialog.DialogTitle(title = stringResource(R.string.end_time_label))
        SrForm.innerItemSpacer()

        // The picker starts at 22:00 when initialEndTime is null, and each change only updates
        // selectedEndTime.
        AndroidComposeWidget.TimePicker(
            initialTime = selectedEndTime.value,
            onTimeChange = { selectedEndTime.value = it }
        )

        SrForm.innerItemSpacer()
        // This is resolved here because stringResource is composable and cannot be called inside
        // the click lambda.
        val conflictErrorMessage = stringResource(R.string.time_commit_error_conflict)
        SrForm.splitWidthButtons(
            text1 = stringResource(R.string.set),
            icon1 = R.drawable.ic_check,
            onClick1 = {
                val endTime = selectedEndTime.value
                if (startTime != null && endTime.isBefore(time = startTime)) {
                    // For example, start 09:00 and end 08:30 yields only the error. The dialog
                    // still closes, and no result is delivered.
                    errorMessageReceiver(conflictErrorMessage)
                } else {
                    // With no startTime, any picked time is accepted.
                    resultListener(EndTimeResult.of(endTime))
                }
                onDismiss()
            },
            text2 = stringResource(R.string.clear),
            icon2 = R.drawable.ic_trash_alt,
            onClick2 = {
                resultListener(EndTimeResult.empty())
                onDismiss()
            }
        )
    }
}
