/*
 * Composable that shows the exit confirmation warning with resource strings for the title,
 * message, Exit and Cancel. It passes the caller's callbacks and visibility state straight to
 * SrAlertDialog's confirm-action warning dialog. It holds no state of its own; the caller owns
 * isDialogShowing.
 */
package com.garnofen.drive.android.flow.main.activemanifest.scene

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.dialog.SrAlertDialog

@Composable
fun ConfirmExitActiveManifestDialog(
    isDialogShowing: MutableState<Boolean>,
    onConfirmClick: () -> Unit,
    onDismissListener: () -> Unit
) {
    SrAlertDialog.ConfirmActionWarningDialog(
        title = stringResource(R.string.exit_active_manifest_dialog_title),
        message = stringResource(R.string.exit_active_manifest_dialog_message),
        confirmButtonText = stringResource(R.string.exit),
        onConfirmClick = onConfirmClick,
        cancelButtonText = stringResource(R.string.cancel),
        onDismissListener = onDismissListener,
        isDialogShowing = isDialogShowing
    )
}
