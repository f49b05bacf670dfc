/*
 * Holds the pieces of the confirm-exit dialog for file import as values on one object: two button
 * labels, a title row and a message. Each value is a lambda built once, when the object is first
 * used, so every caller that passes it into a dialog slot gets the same instance. The button
 * labels are RowScope extensions, so they can only be placed where a Row scope exists, such as a
 * button's content. The title and message take no receiver. All their text comes from string
 * resources.
 */
package com.garnofen.drive.android.flow.main.fileimport.widget

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

// Shared content slots of the dialog that asks before leaving a file import.
object ComposableSingletonsConfirmExitFileImportDialogController {
    val okButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.fileImport_confirmExit_okButton))
    }

    /**
     * The explicit white color overrides the surrounding content color, so this label stays white
     * whatever button or theme hosts it.
     */
    val continueButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.fileImport_confirmExit_continueImportingButton),
            color = Color.White
        )
    }

    val titleLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, accessibility services skip the icon and only the
            // title text beside it is announced.
            Icon(
                painter = painterResource(R.drawable.ic_warning_triangle),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = GarnoFenAppTheme.colors.warning
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = stringResource(R.string.fileImport_confirmExit_title),
                color = GarnoFenAppTheme.colors.warning,
                style = MaterialTheme.typography.h6
            )
        }
    }

    val messageLambda: @Composable () -> Unit = {
        Column {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Read whose result is not used.
                MaterialTheme.typography.body1
                Text(
                    text = stringResource(R.string.fileImport_confirmExit_message),
                    style = MaterialTheme.typography.body1
                )
            }
        }
    }
}
