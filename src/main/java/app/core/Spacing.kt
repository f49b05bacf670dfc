/*
 * Fixed dp spacing steps for page layouts, read as properties or by calling the object itself.
 */
package app.core

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's standard spacings between and around page elements, the same steps as SrPageStyle's
 * paddings.
 */
object Spacing {
    val small = 8.dp
    val medium = 16.dp
    /**
     * The same 16 dp as medium and horizontal.
     */
    val Default = 16.dp
    val horizontal = 16.dp

    /**
     * Spacing() is the default step.
     */
    operator fun invoke(): Dp = Default
}
