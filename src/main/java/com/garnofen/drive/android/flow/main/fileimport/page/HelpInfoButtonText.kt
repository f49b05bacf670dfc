/*
 * Renders the localized help-info label with default horizontal spacing, in the theme's regular
 * body1 style recoloured to the action colour. The RowScope receiver is unused in the body and
 * only limits callers to row slots, such as a Material Button's content lambda.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import app.core.Spacing

@Composable
internal fun RowScope.HelpInfoButtonText() {
    Text(
        stringResource(R.string.fileImport_selectFile_helpInfoButton),
        modifier = Modifier.padding(horizontal = Spacing.Default),
        style = GarnoFenAppTheme.typography.body1.regular
            .copy(color = GarnoFenAppTheme.colors.actionColor)
    )
}
