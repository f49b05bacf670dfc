/*
 * Builds the exit confirmation dialog and lets its own dismiss callback close the dialog object
 * that create returns.
 */
package com.garnofen.drive.android.flow.main.activemanifest.scene

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.garnofen.drive.ui.dialog.BaseComposeDialog

object ExitActiveManifestDialog {
    fun create(onConfirmClick: () -> Unit): BaseComposeDialog {
        // Reference for dialog.dismiss()
        var dialog: BaseComposeDialog? = null

        // The reference is set by also after creation. It is cleared on dismiss, so a repeated
        // dismiss does nothing.
        return BaseComposeDialog.create { // BaseComposeDialog's content function
            // The dialog starts as shown, and remember keeps this state across recompositions.
            val isDialogShowing = remember { mutableStateOf(true) }

            ConfirmExitActiveManifestDialog(
                isDialogShowing = isDialogShowing,
                onConfirmClick = onConfirmClick,
                onDismissListener = {
                    dialog?.dismiss()
                    dialog = null
                }
            )
        }.also { dialog = it }
    }
}
