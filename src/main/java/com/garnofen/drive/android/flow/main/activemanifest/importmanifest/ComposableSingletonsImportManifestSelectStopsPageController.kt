/*
 * Holds the fixed composable content for the stop selection screen: title, back icon, import
 * button label, a status line for the selected stops, a filter label and the texts of the
 * exit-without-importing dialog. Each piece is a lambda created once and stored in a @JvmField on
 * this object. Only selectedStopRow takes an argument, the selected count. It runs with an
 * AnimatedVisibilityScope receiver, so it is meant for the content slot of an AnimatedVisibility.
 * The button and filter labels use RowScope receivers, and the dialog title and body take no
 * receiver.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material.MaterialTheme
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

object ComposableSingletonsImportManifestSelectStopsPageController {

    @JvmField
    val selectStopsTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.importFromManifest_selectStopsScreen_title))
    }

    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_arrow_left), 
            null, 
            Modifier.size(20.dp)
        )
    }

    @JvmField
    val importButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.importFromManifest_selectStopsScreen_import))
    }

    // Warning when no stop is selected, otherwise the number of selected stops.
    @JvmField
    val selectedStopRow: @Composable AnimatedVisibilityScope.(Int) -> Unit = { selectedCount ->
        val horizontalArrangement = if (selectedCount == 0) Arrangement.Center else Arrangement.End
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only a count of exactly zero takes this branch, which pairs with the centered
            // arrangement chosen above. For example, 0 gives a centered warning icon and prompt. 3
            // gives an end-aligned count message, and so would any negative value.
            if (selectedCount == 0) {
                // The padding sits inside the 32dp size, so the glyph gets 24dp of width. The
                // remaining 8dp acts as the gap before the prompt text. The tint is the theme's
                // error color, matching the text beside it.
                Icon(
                    painterResource(R.drawable.ic_warning_triangle), 
                    null, 
                    Modifier.size(32.dp).padding(end = 8.dp), 
                    GarnoFenAppTheme.colors.error
                )
                val stringResource = stringResource(R.string.importFromManifest_selectStopsToImport)
                val style = GarnoFenAppTheme.typography.body.primary
                Text(
                    stringResource, 
                    color = GarnoFenAppTheme.colors.error, 
                    style = style
                )
            } else {
                // The count is passed as the format argument, so the string resource needs a
                // placeholder that accepts an Int.
                val stringResource2 = stringResource(R.string.importFromManifest_selectedStopCountMessage, selectedCount)
                // The secondary body style and highlight color set the count message apart from
                // the warning, which uses the primary style in the error color.
                val style = GarnoFenAppTheme.typography.body.secondary
                Text(
                    stringResource2, 
                    color = GarnoFenAppTheme.colors.highlightColor, 
                    style = style
                )
            }
        }
    }

    /**
     * Uses the secondary label style from the app theme rather than the default text style.
     */
    @JvmField
    val statusFilterLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.importFromManifest_statusFilter_label), 
            style = GarnoFenAppTheme.typography.label.secondary
        )
    }

    /**
     * The confirm and dismiss labels take a RowScope receiver, so they fit button content slots in
     * the exit dialog.
     */
    @JvmField
    val exitConfirmText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.importFromManifest_exitWithoutImporting_confirm))
    }

    @JvmField
    val exitDismissText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.importFromManifest_exitWithoutImporting_dismiss))
    }

    /**
     * The dialog title and body take their type styles from MaterialTheme, unlike the row above,
     * which uses GarnoFenAppTheme.
     */
    @JvmField
    val exitTitle: @Composable () -> Unit = {
        Text(
            stringResource(R.string.importFromManifest_exitWithoutImporting_title), 
            style = MaterialTheme.typography.subtitle1
        )
    }

    @JvmField
    val exitBody: @Composable () -> Unit = {
        Text(
            stringResource(R.string.importFromManifest_exitWithoutImporting_body), 
            style = MaterialTheme.typography.body2
        )
    }
}
