/*
 * Shows the localized OK string as plain text, and the RowScope receiver limits callers to row
 * slots such as button content.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garnofen.drive.R

@Composable
internal fun RowScope.OkButtonText() {
    Text(stringResource(R.string.ok))
}
