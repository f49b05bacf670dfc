/*
 * Shows the localized upload-error message as start-aligned body text with 4dp of horizontal
 * padding.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

@Composable
internal fun UploadingErrorText() {
    // The theme's regular body1 style is copied with its colour replaced by Color.Red, so this
    // text ignores the theme palette. Start alignment follows layout direction, so the text aligns
    // right in right-to-left locales.
    Text(
        stringResource(R.string.fileImport_selectFile_uploadingError),
        modifier = Modifier.padding(horizontal = 4.dp),
        textAlign = TextAlign.Start,
        style = GarnoFenAppTheme.typography.body1.regular.copy(color = Color.Red)
    )
}
