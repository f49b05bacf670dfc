/*
 * Draws a Material top app bar for a fragment-hosted page: the title becomes plain text, the
 * caller's navigation icon slot is passed through unchanged, and both colours come from the app
 * theme.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * The top bar of a page hosted in a fragment: its title and a navigation icon such as back.
 */
@Composable
internal fun SrFragmentTopBar(expandedTitle: String, navigationIcon: @Composable () -> Unit) {
    TopAppBar(
        title = { Text(text = expandedTitle) },
        navigationIcon = navigationIcon,
        backgroundColor = GarnoFenAppTheme.colors.topBarBackground,
        contentColor = GarnoFenAppTheme.colors.textOnContainer
    )
}
