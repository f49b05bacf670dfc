/*
 * Two shared layout constants. The button shape reuses the medium corner radius, so changing
 * SrDimensions.cornerRadiusMedium also reshapes every button.
 */
package common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Layout values the form widgets share: the shape of their buttons and the gap between contents
 * (between the two buttons of a split row, around a page's content).
 */
object SrLayoutDefaults {
    val buttonShape: Shape = RoundedCornerShape(SrDimensions.cornerRadiusMedium)
    /**
     * A plain dp value with no tie to SrDimensions, so it changes separately from the corner
     * radii.
     */
    val contentSpacing: Dp = 16.dp
}
