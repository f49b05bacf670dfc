package com.garnofen.drive.androidcore.ui.compose.widget

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * # Sr Scaffold
 *
 * Common icons and buttons shared by the scaffold widgets.
 */
object SrScaffold {

    /**
     * # Back Button Icon
     *
     * The back icon, 20dp, tinted with the theme's icon color.
     */
    @Composable
    fun BackButtonIcon(
        modifier: Modifier = Modifier,
    ) = Icon(
        painter = painterResource(R.drawable.ic_back),
        contentDescription = null,
        modifier = Modifier.size(20.dp).then(modifier),
        tint = GarnoFenAppTheme.colors.iconTint
    )

    /**
     * # Dismiss Button Icon
     *
     * The dismiss icon, 20dp, tinted with the theme's dismiss icon color.
     */
    @Composable
    fun DismissButtonIcon(
        modifier: Modifier = Modifier,
    ) = Icon(
        painter = painterResource(R.drawable.ic_dismiss),
        contentDescription = null,
        modifier = Modifier.size(20.dp).then(modifier),
        tint = GarnoFenAppTheme.colors.iconTint
    )

    /**
     * # Back Button Flat
     *
     * A flat, transparent, circular back button without elevation.
     */
    @Composable
    internal fun FlatBackButton(
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
    ) = Button(
        modifier = modifier.size(24.dp),
        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
        contentPadding = PaddingValues(0.dp),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent
        ),
        onClick = onClick
    ) {
        // The caller's modifier comes before size(24.dp), so a size set by the caller wins over
        // 24dp. A plain Modifier keeps the icon at its own 20dp, and zero padding leaves it
        // centred in the circle.
        BackButtonIcon(modifier = Modifier)
    }

    /**
     * # Dismiss Button
     *
     * An icon button, 24dp, showing the dismiss icon.
     */
    @Composable
    fun DismissButton(
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
    ) = IconButton(
        onClick = onClick,
        modifier = Modifier.size(24.dp).then(modifier)
    ) {
        // Here 24dp is applied before the caller's modifier, so a size set by the caller cannot
        // change it. The icon keeps its default 20dp.
        DismissButtonIcon()
    }
}
