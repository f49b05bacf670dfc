/*
 * Wraps the platform time and date picker views for Compose and builds a confirm-or-cancel date
 * dialog on the date picker. Each picker creates its native view once in the AndroidView factory,
 * seeds it from the initial value and reports every user change through a callback. The update
 * block is empty, so later argument changes are not pushed into an existing view. The dialog holds
 * the chosen date in remembered state and hands it out only when a button is pressed.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.wrap

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrFormDialog
import com.garnofen.drive.androidcore.ui.theme.garnoFenAppTheme
import com.garnofen.drive.mpp.util.time.LocalTime
import app.core.OptionalValue as EndTimeResult
import com.garnofen.drive.R
import app.core.InstantFormatter
import app.core.ScheduleDate
import app.core.TimeWidgetValue

internal object AndroidComposeWidget {
    @Composable
    @Suppress("FunctionName")
    internal fun TimePicker(
        initialTime: TimeWidgetValue,
        onTimeChange: (LocalTime) -> Unit,
    ) {
        AndroidView(
            factory = { context ->
                android.widget.TimePicker(context).apply {
                    // The 24-hour mode is read only when the view is created, so a later change to
                    // it affects only pickers created afterwards.
                    setIs24HourView(InstantFormatter.use24Hour.get())
                    hour = initialTime.hour
                    minute = initialTime.minute
                    // Fires on every hour or minute change, so callers receive each intermediate
                    // value.
                    setOnTimeChangedListener { _, hour, minute ->
                        onTimeChange(LocalTime.of(hour, minute))
                    }
                }
            },
            modifier = Modifier.wrapContentSize(),
            update = {},
        )
    }

    @Composable
    @Suppress("FunctionName")
    internal fun DatePicker(
        initialDate: ScheduleDate,
        onDateChange: (ScheduleDate) -> Unit,
    ) {
        garnoFenAppTheme(dynamicColor = false) {
            // For example, an initial month of 3 is passed to init as 2, and a picked month of 11
            // is reported as 12.
            AndroidView(
                factory = { context ->
                    android.widget.DatePicker(context).apply {
                        // The platform picker counts months from zero
                        init(initialDate.year, initialDate.month - 1, initialDate.day) { _, year, month, day ->
                            onDateChange(ScheduleDate.of(year, month + 1, day))
                        }
                    }
                },
                modifier = Modifier.wrapContentSize(),
                update = {},
            )
        }
    }

    @Composable
    @Suppress("FunctionName")
    internal fun DatePickerDialog(
        date: ScheduleDate,
        onDateSelected: (EndTimeResult<ScheduleDate>) -> Unit,
        onDismiss: () -> Unit,
    ) {
        garnoFenAppTheme(dynamicColor = false) {
            SrFormDialog.DialogScaffold(
                onDismissRequest = onDismiss,
            ) {
                // Remembered without a key, so a new date argument does not reset the selection
                // while the dialog stays composed.
                var selectedDate by remember { mutableStateOf(date) }
                SrForm.InnerItemSpacer()
                DatePicker(selectedDate) { selectedDate = it }
                SrForm.InnerItemSpacer()
                // Confirm passes the selected date and cancel passes an empty value, each before
                // onDismiss; a scaffold dismiss request calls only onDismiss.
                SrForm.SplitWidthButtons(
                    positiveText = stringResource(R.string.confirm),
                    positiveIcon = R.drawable.ic_check,
                    onPositiveClick = {
                        onDateSelected(EndTimeResult.of(selectedDate))
                        onDismiss()
                    },
                    negativeText = stringResource(R.string.cancel),
                    negativeIcon = null,
                    onNegativeClick = {
                        onDateSelected(EndTimeResult.empty())
                        onDismiss()
                    },
                )
            }
        }
    }
}
