/*
 * Supplies the search field's trailing close icon as a composable function value; a click runs the
 * toggle callback it was built with.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

/**
 * Toggle button for opening/closing search.
 */
internal class ToggleButtonContent(
    private val toggleIsSearching: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() = drawToggleButton()

    @Composable
    fun drawToggleButton() {
        IconButton(onClick = toggleIsSearching) {
            // contentDescription is null, so no accessibility label is set for this icon.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null
            )
        }
    }
}
