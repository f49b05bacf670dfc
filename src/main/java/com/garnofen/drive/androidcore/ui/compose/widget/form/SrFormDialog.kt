/*
 * Wraps a Compose Dialog around a themed Surface and a padded Column, so form dialogs share one
 * frame. Two short overloads map other parameter names onto the full DialogScaffold. DialogTitle
 * gives titles the form panels' title style.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * The frame of the app's form dialogs: a rounded surface holding a padded column of form items.
 */
object SrFormDialog {

    /**
     * Cancellable, at the platform width and without a close button, since the full version's
     * defaults apply.
     */
    @Composable
    fun DialogScaffold(onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) =
        DialogScaffold(onDismissRequest = onDismiss, content = content)

    /**
     * With cancellable false, back presses and outside taps do nothing; onBack is still passed as
     * the dismiss request.
     */
    @Composable
    fun DialogScaffold(onBack: () -> Unit, cancellable: Boolean, content: @Composable ColumnScope.() -> Unit) =
        DialogScaffold(onDismissRequest = onBack, cancellable = cancellable, content = content)

    /**
     * [widthOverride] is the share of the screen width the dialog takes (the platform width when
     * null); a [cancellable] dialog closes on back press and outside taps.
     */
    @Composable
    fun DialogScaffold(
        onDismissRequest: () -> Unit,
        widthOverride: Float? = null,
        showCloseButton: Boolean = false,
        cancellable: Boolean = true,
        content: @Composable ColumnScope.() -> Unit
    ) {
        // Back press, outside tap and close button all call the same onDismissRequest. The dialog
        // stays on screen until the caller stops composing it.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(
                dismissOnBackPress = cancellable,
                dismissOnClickOutside = cancellable,
                usePlatformDefaultWidth = widthOverride == null
            )
        ) {
            // Platform width is switched off whenever widthOverride is set, so the fraction is
            // taken of the window width: 0.9 gives 90%.
            Surface(
                modifier = if (widthOverride != null) Modifier.fillMaxWidth(widthOverride) else Modifier,
                shape = MaterialTheme.shapes.medium
            ) {
                // A Box, so the close button sits over the column's top-end corner instead of
                // taking a row of its own.
                Box {
                    Column(modifier = Modifier.padding(16.dp), content = content)
                    if (showCloseButton) {
                        IconButton(onClick = onDismissRequest, modifier = Modifier.align(Alignment.TopEnd)) {
                            Icon(Icons.Filled.Close, contentDescription = null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the form panels' title style, so dialog titles match them.
     */
    @Composable
    fun DialogTitle(title: String) {
        Text(text = title, style = SrForm.panelTextTitleStyle())
    }
}
