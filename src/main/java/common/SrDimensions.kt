/*
 * Fixed dp constants in which each step doubles the one before: 4, then 8, then 16 dp.
 */
package common

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Corner radii of the app's shapes: GarnoFenAppTheme's small, medium and large shapes and the
 * stop number chip are built from them.
 */
object SrDimensions {
    val cornerRadiusSmall: Dp = 4.dp
    val cornerRadiusMedium: Dp = 8.dp
    val cornerRadiusLarge: Dp = 16.dp
}
