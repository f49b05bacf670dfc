/*
 * Models an axis-aligned rectangle by its four edge floats and derives width, height, corners,
 * center and size from them, with corners, center and size packed into Longs through OffsetBuilder
 * and SizeBuilder. Intersect, translate and translateBy build new instances, and contains and
 * overlaps compare edges directly. The suppression at the top is needed for the toStringAsFixed
 * import.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import androidx.compose.ui.geometry.toStringAsFixed
import kotlin.math.max
import kotlin.math.min

data class Rect2(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {

    fun width(): Float = right - left

    fun height(): Float = bottom - top

    /**
     * Zero-width or inverted edges count as empty; for example, left 5 and right 5 give true.
     */
    fun isEmpty(): Boolean {
        return left >= right || top >= bottom
    }

    val topLeft: Long get() = OffsetBuilder.of(left, top)

    val bottomRight: Long get() = OffsetBuilder.of(right, bottom)

    val size: Long get() = SizeBuilder.of(width(), height())

    val center: Long get() = OffsetBuilder.of(left + width() / 2f, top + height() / 2f)

    /**
     * The test is half-open, so left and top edges are inside and right and bottom are not; (10,
     * 0) is outside a rect whose right is 10.
     */
    operator fun contains(offset: Long): Boolean {
        return OffsetValues.getX(offset) >= left && OffsetValues.getX(offset) < right &&
                OffsetValues.getY(offset) >= top && OffsetValues.getY(offset) < bottom
    }

    /**
     * Overlap is not checked here, so disjoint rects give inverted edges: spans 0..2 and 5..8
     * yield left 5 and right 2, which isEmpty reports as empty.
     */
    fun intersect(other: Rect2): Rect2 {
        return Rect2(
            max(left, other.left),
            max(top, other.top),
            min(right, other.right),
            min(bottom, other.bottom)
        )
    }

    /**
     * Rects that only share an edge do not overlap, since every comparison uses <=.
     */
    infix fun overlaps(other: Rect2): Boolean {
        return !(right <= other.left) && !(other.right <= left) &&
                !(bottom <= other.top) && !(other.bottom <= top)
    }

    fun translate(x: Float, y: Float): Rect2 {
        return Rect2(left + x, top + y, right + x, bottom + y)
    }

    fun translateBy(offset: Long): Rect2 {
        return Rect2(
            left + OffsetValues.getX(offset),
            top + OffsetValues.getY(offset),
            right + OffsetValues.getX(offset),
            bottom + OffsetValues.getY(offset)
        )
    }

    /**
     * Each edge is printed with one decimal place.
     */
    override fun toString(): String {
        return "Rect.fromLTRB(${left.toStringAsFixed(1)}, ${top.toStringAsFixed(1)}, ${right.toStringAsFixed(1)}, ${bottom.toStringAsFixed(1)})"
    }

    companion object {
        val Zero: Rect2 = Rect2(0.0f, 0.0f, 0.0f, 0.0f)
    }
}
