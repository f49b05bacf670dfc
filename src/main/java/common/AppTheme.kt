/*
 * Defines the app's Material typography and shapes. The typography keeps Material's default sizes
 * and weights and changes only the font family. The three shape sizes map to the small, medium and
 * large corner radii.
 */
package common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.material.Typography

/**
 * The Material typography and shapes that GarnoFenAppTheme hands to MaterialTheme: Material's
 * text styles in the app's font family, and shapes with the app's corner radii.
 */
val AppTypography: Typography = Typography(defaultFontFamily = SrTextFormat.fontFamily)

val AppShapes: Shapes = Shapes(
    small = RoundedCornerShape(SrDimensions.cornerRadiusSmall),
    medium = RoundedCornerShape(SrDimensions.cornerRadiusMedium),
    large = RoundedCornerShape(SrDimensions.cornerRadiusLarge)
)
