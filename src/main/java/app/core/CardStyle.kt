package app.core

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * A card's look: its shape, background colour and elevation.
 */
data class CardStyle(
    val shape: Shape,
    val color: Color,
    val elevation: Dp,
)
