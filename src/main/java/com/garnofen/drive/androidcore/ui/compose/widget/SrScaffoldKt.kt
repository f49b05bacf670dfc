@file:JvmName("SrScaffoldKt")

package com.garnofen.drive.androidcore.ui.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * ## weightOrSize
 *
 * Applies the RowScope weight to [modifier] when [weight] is positive,
 * otherwise sizes it to zero.
 */
internal fun weightOrSize(
    modifier: Modifier,
    rowScope: RowScope,
    weight: Float,
): Modifier = when {
    // RowScope.weight rejects values that are not positive, so a zero, negative or NaN weight
    // collapses to zero size instead.
    weight > 0.0F -> with(rowScope) { modifier.weight(weight) }
    else -> modifier.size(0.dp)
}

/**
 * # Outlined Back Button
 *
 * An outlined, circular back button without a border.
 *
 */
@Composable
internal fun OutlinedBackButton(
    modifier: Modifier = Modifier,
    onClick: () ->  Unit,
) {
    // The caller's modifier comes before size(48.dp), so a size set by the caller takes precedence
    // over 48dp.
    OutlinedButton(
        modifier = modifier
            .size(48.dp),
        elevation = ButtonDefaults.elevation(defaultElevation = 4.dp),
        shape = CircleShape,
        border = null,
        contentPadding = PaddingValues(0.dp),
        onClick = onClick
    ) {
        SrScaffold.BackButtonIcon()
    }
}

/**
 * # BiDirectionalRow
 *
 * A full-width row with a weighted start section and a wrapped end section,
 * separated by a fixed amount of space.
 *
 * @param interSectionPadding the amount of padding to be between two bidirectional contents
 */
@Composable
fun BiDirectionalRow (
    modifier: Modifier = Modifier,
    interSectionPadding: Dp = 2.dp,
    startContent: @Composable() (RowScope.() -> Unit),
    endContent: @Composable() (RowScope.() -> Unit),
) = Row (
    modifier = Modifier.fillMaxWidth().then(modifier),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
) {
    // Weight 1 gives the start section all the width left after the spacer and the end section.
    // End arrangement pushes its content against the spacer.
    Row (
        modifier = Modifier.weight(
            weight = 1.0F
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.End
    ) {
        startContent()
    }
    // This gap is always added, even when either section is empty.
    Spacer(modifier = Modifier.width(interSectionPadding))
    // Wrapped width lets the end section take only what its content needs. It is measured before
    // the weighted start section.
    Row(
        modifier = Modifier
            .wrapContentWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        endContent()
    }
}
