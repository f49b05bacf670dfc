/*
 * Builds Compose Constraints from four limits and returns their packed Long. The suppression lets
 * this file read that Long, which Compose hides from other modules.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import androidx.compose.ui.unit.Constraints

/**
 * Packs width and height limits into the Long that Compose's [Constraints] hold.
 */
object ConstraintsPacker {
    fun pack(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long =
        Constraints(minWidth, maxWidth, minHeight, maxHeight).value
}
