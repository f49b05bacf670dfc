/*
 * Wraps a packed Long, as ConstraintsPacker makes it, back in Constraints and reads one limit from
 * it.
 */
package app.core

import androidx.compose.ui.unit.Constraints

/**
 * Reads Compose's [Constraints] from the packed Long that holds them.
 */
object ConstraintsUtil {
    fun minWidth(constraints: Long): Int = Constraints(constraints).minWidth

    /**
     * An unbounded maximum reads as Constraints.Infinity.
     */
    fun maxWidth(constraints: Long): Int = Constraints(constraints).maxWidth

    fun minHeight(constraints: Long): Int = Constraints(constraints).minHeight

    fun maxHeight(constraints: Long): Int = Constraints(constraints).maxHeight
}
