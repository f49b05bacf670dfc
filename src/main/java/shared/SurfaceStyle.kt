package shared

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * The look of an activity card's surface: its shape, fill colour and border width.
 */
data class SurfaceStyle(val shape: Shape, val color: Color, val borderWidth: Dp)
