/*
 * Builds the body shown while an upload runs: a column with a full-width message line above a
 * progress bar, separated by a 12dp gap. It takes no inputs and shows no progress value, so it
 * only signals that work is ongoing.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R

@Composable
internal fun UploadInProgressContent() {
    Column {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                stringResource(R.string.fileImport_selectFile_uploadInProgress_message),
                style = MaterialTheme.typography.body1
            )
        }
        // A spacer has no content, so its top padding alone gives it its 12dp height.
        Spacer(modifier = Modifier.padding(top = 12.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(2.dp)
        ) {
            // It is called without a progress value, so the bar animates indefinitely instead of
            // showing a fraction.
            LinearProgressIndicator()
        }
    }
}
