/*
 * Shows a warning-style confirmation dialog built from string resources. Confirming calls
 * onConfirmClick and dismissing calls onDismiss. The dialog holds no state, so the caller decides
 * when it is shown.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.scene

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.dialog.SrAlertDialog

@Composable
fun UnfinishStopConfirmDialog(onDismiss: () -> Unit, onConfirmClick: () -> Unit) {
    SrAlertDialog.ConfirmActionWarningDialog(
        stringResource(R.string.maStatus_unfinishDialog_title),
        stringResource(R.string.maStatus_unfinishDialog_message),
        stringResource(R.string.confirm),
        onConfirmClick,
        onDismissListener = onDismiss
    )
}
