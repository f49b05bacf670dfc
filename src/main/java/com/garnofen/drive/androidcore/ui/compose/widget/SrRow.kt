/*
 * Lays out two groups of content at opposite ends of one full-width row.
 */
package com.garnofen.drive.androidcore.ui.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A full-width row with [startSlot]'s content at its start and [endSlot]'s at its end, both
 * centred vertically.
 */
@Composable
fun SrRow(
    modifier: Modifier = Modifier,
    startSlot: @Composable RowScope.() -> Unit,
    endSlot: @Composable RowScope.() -> Unit = {},
) {
    // SpaceBetween over the two inner rows puts the start group at the start edge and the end
    // group at the end edge. With the default empty end slot, the start group still sits at the
    // start.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each slot gets its own row, so its items stay together and centred on one another.
        Row(verticalAlignment = Alignment.CenterVertically, content = startSlot)
        Row(verticalAlignment = Alignment.CenterVertically, content = endSlot)
    }
}
