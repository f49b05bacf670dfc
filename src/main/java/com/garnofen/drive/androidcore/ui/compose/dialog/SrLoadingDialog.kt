/*
 * Shows a blocking progress dialog while an API operation runs: a 64 dp spinner, the caller's
 * message, and a Cancel button only when a cancel callback is given. Back press and outside taps
 * do not close it, so it stays until the caller stops composing it. The optional isDialogShowing
 * state is only ever set to false here, never read, and that is the signal for the caller to stop
 * composing it.
 */
package com.garnofen.drive.androidcore.ui.compose.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * Loading / progress indicator dialogs
 */
object SrLoadingDialog {
    /**
     * Visibility belongs to the caller: the dialog is on screen exactly while this composable is
     * in the composition.
     */
    @Composable
    fun AwaitingApiOperationDialog(
        message: String,
        onCancelClick: (() -> Unit)? = null,
        isDialogShowing: MutableState<Boolean>? = null
    ) {
        // Lets a dismiss request skip onCancelClick once the button has already called it.
        var isCancelled = false
        Dialog(
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            ),
            onDismissRequest = {
                isDialogShowing?.value = false
                if (!isCancelled && onCancelClick != null) {
                    isCancelled = true
                    onCancelClick()
                }
            }
        ) {
            Column(
                modifier = Modifier
                    .background(
                        shape = GarnoFenAppTheme.shapes.medium,
                        color = GarnoFenAppTheme.colors.surface
                    )
                    .padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                CircularProgressIndicator(
                    modifier = Modifier.size(64.dp)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = message,
                    color = GarnoFenAppTheme.colors.onSurface,
                    style = GarnoFenAppTheme.typography.body1.regular
                )

                // Without a cancel callback there is no button, and the user has no way to close
                // the dialog.
                onCancelClick?.also {
                    Spacer(modifier = Modifier.height(64.dp))
                    // Marks the dialog cancelled and clears the caller's flag before calling back,
                    // in the same order as the dismiss path.
                    Button(
                        onClick = {
                            isCancelled = true
                            isDialogShowing?.value = false
                            onCancelClick()
                        }
                    ) {
                        // Uses the platform's own Cancel string, so it follows the device language
                        // without an app resource.
                        Text(text = stringResource(android.R.string.cancel))
                    }
                }
            }
        }
    }
}
