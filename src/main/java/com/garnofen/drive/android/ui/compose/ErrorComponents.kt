/*
 * Shows a Material alert dialog for a failed load, with the retry and dismiss callbacks on its two
 * buttons and preset title and button texts.
 */
package com.garnofen.drive.android.ui.compose

import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

/**
 * The "oops" dialog of a failed load: retry, or dismiss (a tap outside dismisses too).
 */
@Composable
fun ErrorDialog(onRetryClicked: () -> Unit, onDismissed: () -> Unit) {
    // onDismissed serves both the dismiss button and the dialog's own dismiss request, such as a
    // back press, so callers get one event for either.
    AlertDialog(
        onDismissRequest = onDismissed,
        title = ComposableSingletons.ErrorComponentsKt.errorBannerContent,
        confirmButton = {
            TextButton(onClick = onRetryClicked, content = ComposableSingletons.ErrorComponentsKt.retryButtonContent)
        },
        dismissButton = {
            TextButton(onClick = onDismissed, content = ComposableSingletons.ErrorComponentsKt.dismissButtonContent)
        },
        // The banner's icon and title are drawn in the on-primary colour.
        backgroundColor = MaterialTheme.colors.primary
    )
}
