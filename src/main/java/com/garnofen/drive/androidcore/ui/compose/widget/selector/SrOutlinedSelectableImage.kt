/*
 * Draws a fixed 128 by 64 dp clickable tile with an image filling it, a caption at the bottom-left
 * and, only when selected, a small check icon at the top-right. The style's selected color fills
 * the tile behind the image when selected, and the style's content color tints both the icon and
 * the caption. srOutlinedImageStyle builds the default style from the theme's success color and
 * black text, and callers may pass their own.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.selector

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

import com.garnofen.drive.R
import app.core.OutlinedImageStyle

/**
 * A selectable image tile, styled using [OutlinedImageStyle] to adjust colors for the background
 * square and text.
 */
@Composable
fun SrOutlinedSelectableImage(
    @DrawableRes imageRes: Int,
    label: String,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    style: OutlinedImageStyle = srOutlinedImageStyle(),
    onClickListener: () -> Unit
) {
    // Only the selected state reads the style, so an unselected tile is gray whatever style is
    // passed.
    val backgroundColor =
        if (isSelected) style.selectedColor else Color.Gray
    // Background comes before the 2 dp padding, so the color shows only as a 2 dp ring around the
    // image. Because the padding comes before clickable, the click area and ripple cover only the
    // inside of that ring.
    ConstraintLayout(
        modifier = modifier
            .size(width = 128.dp, height = 64.dp)
            .background(
                color = backgroundColor,
                shape = GarnoFenAppTheme.shapes.medium
            )
            .clip(GarnoFenAppTheme.shapes.medium)
            .padding(2.dp)
            .clickable(onClick = onClickListener)
    ) {
        // colorLabel is the caption's reference, not a color.
        val (imageLabel, selectedIcon, colorLabel) = createRefs()
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = label,
            modifier = Modifier
                .fillMaxSize()
                .clip(GarnoFenAppTheme.shapes.medium)
                .constrainAs(imageLabel) {
                    // With fillMaxSize and ContentScale.FillBounds, the image is stretched to the
                    // padded area without keeping its aspect ratio.
                    centerTo(parent)
                },
            contentScale = ContentScale.FillBounds,
        )

        // When not selected the icon is not composed at all, and no space is reserved for it.
        if (isSelected) {
            Icon(
                modifier = Modifier
                    .size(12.dp)
                    .constrainAs(selectedIcon) {
                        end.linkTo(parent.end, 4.dp)
                        top.linkTo(parent.top, 4.dp)
                    },
                painter = painterResource(id = R.drawable.ic_check_circle_black_24),
                contentDescription = stringResource(id = R.string.done),
                tint = style.contentColor,
            )
        }

        // Declared after the image, so it is drawn on top of it, 2 dp above the bottom edge and 4
        // dp from the start edge.
        Text(
            text = label,
            modifier = Modifier.constrainAs(colorLabel) {
                bottom.linkTo(parent.bottom, 2.dp)
                start.linkTo(parent.start, 4.dp)
            },
            color = style.contentColor,
            fontSize = 14.sp,
            style = GarnoFenAppTheme.typography.caption.bold,
        )
    }
}

/**
 * Its default arguments read the theme, so it can only be called from a composable, as it is in
 * the tile's default parameter.
 */
@Composable
fun srOutlinedImageStyle(
    selectedFillColor: Color = GarnoFenAppTheme.colors.success,
    selectedTextColor: Color = Color.Black,
): OutlinedImageStyle {
    return OutlinedImageStyle(
        selectedColor = selectedFillColor,
        contentColor = selectedTextColor,
    )
}
