/*
 * Lays out a flexible content area and a trailing icon in one full-width row.
 */
package com.garnofen.drive.androidcore.ui.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A full-width row whose [content] takes the space left beside [trailingActionIcon], both centred
 * vertically (a listed value with its remove button).
 */
@Composable
fun SrSpaceBDRow(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    trailingActionIcon: @Composable () -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes the box take whatever width the icon leaves, because the row measures
        // the icon at its own size first. A long value is therefore squeezed instead of pushing
        // the icon off the row.
        Box(modifier = Modifier.weight(1f)) { content() }
        trailingActionIcon()
    }
}
