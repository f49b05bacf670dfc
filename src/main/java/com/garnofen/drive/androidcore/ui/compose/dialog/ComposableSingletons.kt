/*
 * Holds one shared composable lambda that renders the localized loading label in the current
 * theme's text color.
 */
package com.garnofen.drive.androidcore.ui.compose.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

internal object `ComposableSingletons$SrLoadingDialogKt` {
    /**
     * The RowScope receiver means this lambda can only be invoked from a row-scoped content slot.
     */
    val lambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.loading),
            color = GarnoFenAppTheme.colors.textColor,
        )
    }
}
