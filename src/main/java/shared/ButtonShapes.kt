/*
 * Reads the shape from the current theme on every access, so it can only be read during
 * composition.
 */
package shared

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Shape
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/** The shapes of the route panel's full-width buttons. */
object ButtonShapes {
    /** The theme's medium rounded corners. */
    val rounded: Shape
        @Composable @ReadOnlyComposable get() = GarnoFenAppTheme.shapes.medium
}
