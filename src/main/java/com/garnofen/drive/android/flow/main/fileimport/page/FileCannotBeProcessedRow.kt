/*
 * Draws one full-width row that says a chosen file cannot be processed. It shows a 32dp
 * warning-triangle icon, a 16dp gap and an h6 title, all centred vertically. The icon and the
 * title take the same error colour from the theme object, so they always match. The composable has
 * no parameters and no state.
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
internal fun FileCannotBeProcessedRow() {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // contentDescription is null, so accessibility services skip the icon and the title beside
        // it carries the message.
        Icon(
            painterResource(R.drawable.ic_warning_triangle),
            contentDescription = null,
            tint = Color(SrThemeColors.srError.toULong()),
            modifier = Modifier.size(32.dp)
        )
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            stringResource(R.string.fileImport_selectFile_fileCannotBeProcessed_title),
            color = Color(SrThemeColors.srError.toULong()),
            style = MaterialTheme.typography.h6
        )
    }
}
