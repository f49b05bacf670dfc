/*
 * Draws the full-width header row for an upload in progress: a 24dp paper-plane icon, a 16dp gap
 * and an h6 title, centred vertically. The layout matches the cannot-be-processed row, but this
 * row uses a smaller icon and the theme's on-surface colour.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors
import androidx.compose.ui.graphics.Color

@Composable
internal fun UploadInProgressRow() {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The icon and the title both take the on-surface theme value, converted to a ULong for
        // the Compose Color constructor. The icon has no content description, so only the title is
        // announced.
        Icon(
            painterResource(R.drawable.ic_paper_plane),
            contentDescription = null,
            tint = Color(SrThemeColors.srOnSurface.toULong()),
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            stringResource(R.string.fileImport_selectFile_uploadInProgress_title),
            color = Color(SrThemeColors.srOnSurface.toULong()),
            style = MaterialTheme.typography.h6
        )
    }
}
