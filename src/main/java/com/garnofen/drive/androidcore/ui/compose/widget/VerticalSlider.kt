/*
 * Turns Material's horizontal slider upright with a rotation and a custom layout. The rotation
 * only changes drawing, so the layout step measures the slider on its side and reports an upright
 * size to the parent.
 */
package com.garnofen.drive.androidcore.ui.compose.widget

import androidx.compose.material.Slider
import androidx.compose.material.SliderColors
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints

/**
 * A slider standing upright: Material's slider turned a quarter to the left, so the value runs from
 * 0 at the bottom to 1 at the top, laid out in the height it is given.
 */
@Composable
fun VerticalSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    colors: SliderColors = SliderDefaults.colors(),
) {
    Slider(
        value = value,
        onValueChange = onValueChange,
        colors = colors,
        modifier = modifier
            .graphicsLayer { rotationZ = 270f }
            .layout { measurable, constraints ->
                // Measured with the width and height swapped, then placed back in the upright box.
                val placeable = measurable.measure(
                    Constraints(
                        minWidth = constraints.minHeight,
                        maxWidth = constraints.maxHeight,
                        minHeight = constraints.minWidth,
                        maxHeight = constraints.maxWidth,
                    )
                )
                // The reported size swaps back: a slider measured 300 wide and 48 tall takes a box
                // 48 wide and 300 tall.
                layout(placeable.height, placeable.width) {
                    // The rotation turns about the centre of the placed slider, so the offset
                    // moves that centre onto the upright box's centre. For 300 by 48 the offset is
                    // x = -126, y = 126, which puts the centre at (24, 150).
                    placeable.place(-(placeable.width - placeable.height) / 2, (placeable.width - placeable.height) / 2)
                }
            },
    )
}
