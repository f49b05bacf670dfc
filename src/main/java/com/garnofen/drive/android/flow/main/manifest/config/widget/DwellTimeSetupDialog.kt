/*
 * Shows a dialog with a duration picker and a done button for setting the dwell time. Edits reach
 * the caller live through onValueChange.
 */
package com.garnofen.drive.android.flow.main.manifest.config.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.core.Duration
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrFormDialog
import com.garnofen.drive.androidcore.ui.compose.widget.picker.TimeDurationPicker

/**
 * Widget to specify the dwell time at a location
 */
@Composable
fun DwellTimeSetupDialog(
    dwellTime: Duration,
    onValueChange: (Duration) -> Unit,
    onDismiss: () -> Unit
) {
    SrFormDialog.DialogScaffold(
        onDismissRequest = onDismiss
    ) {

        SrFormDialog.DialogTitle(title = stringResource(R.string.routeConfigSetup_dwellTime_label))
        SrForm.innerItemSpacer()
        // Each change is forwarded at once, so there is no cancel. Pressing done or dismissing
        // keeps whatever was last picked.
        TimeDurationPicker(
            initialDuration = dwellTime,
            onTimeChanged = { onValueChange(it) }
        )
        SrForm.interSectionSpacer()

        // This only closes the dialog, the same as a dismiss request.
        SrForm.textActionButton(
            text = stringResource(R.string.done),
            onClick = onDismiss
        )
    }
}
