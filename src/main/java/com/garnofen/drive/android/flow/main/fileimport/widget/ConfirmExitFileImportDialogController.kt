/*
 * Shows a confirm-exit alert for file import, driven by one observable visibility flag. Calling
 * show() sets the flag, and the dialog appears only where ConditionalConfirmExitFileImportDialog
 * sits in a composition that reads it. Every button and any dismissal clear the flag, and only the
 * confirm button also runs onConfirm.
 */
package com.garnofen.drive.android.flow.main.fileimport.widget

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

class ConfirmExitFileImportDialogController(private val onConfirm: () -> Unit) {
  /**
   * Compose state, so writes from show() or the buttons recompose whatever reads it; the dialog
   * starts hidden.
   */
  private val dialogVisible = mutableStateOf(false)

  @Composable fun ConditionalConfirmExitFileImportDialog() { if (dialogVisible.value) DialogContent() }

  @Composable private fun DialogContent() {
    // Tapping outside or pressing back only hides the dialog, without calling onConfirm.
    AlertDialog(onDismissRequest = { dialogVisible.value = false },
      buttons = {
        Column(
          modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
          horizontalAlignment = Alignment.CenterHorizontally,
        ) {
          // Clears the flag before running onConfirm, so the dialog is already marked hidden when
          // the callback runs.
          Button(
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(backgroundColor = GarnoFenAppTheme.colors.onPrimary),
            onClick = { dialogVisible.value = false; onConfirm() }
          ) { Text(text = stringResource(R.string.fileImport_confirmExit_okButton)) }

          Spacer(modifier = Modifier.size(8.dp))

          // Lets the import continue by only hiding the dialog.
          OutlinedButton(onClick = { dialogVisible.value = false }) {
            Text(text = stringResource(R.string.fileImport_confirmExit_continueImportingButton))
          }
        }
      },
      title = { Text(text = stringResource(R.string.fileImport_confirmExit_title)) },
      text = { Text(text = stringResource(R.string.fileImport_confirmExit_message)) })
  }

  /**
   * Has a visible effect only while the conditional composable is in the composition.
   */
  fun show() { dialogVisible.value = true }
}
