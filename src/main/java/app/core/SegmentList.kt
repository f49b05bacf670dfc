/*
 * Extends VectorNode with a label, min and max coordinates, scale, rotation, alpha, a children
 * list and an events list. Iteration walks the events rather than the children, and equality
 * compares every field. The file-level suppressions let this class extend VectorNode from outside
 * its own module and package.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")
package app.core

import androidx.compose.ui.graphics.vector.VectorNode

internal class SegmentList(
    val label: String,
    val minX: Float,
    val minY: Float,
    val maxX: Float,
    val maxY: Float,
    val scale: Float,
    val rotation: Float,
    val alpha: Float,
    val children: List<Any>,
    events: List<Any>
) : VectorNode(), Iterable<VectorNode> {
    private val events: List<Any> = events

    /**
     * Each call returns a fresh iterator over events, so the node can be walked more than once.
     */
    override fun iterator(): Iterator<VectorNode> {
        val baseIterator = events.iterator()
        return object : Iterator<VectorNode> {
            override fun hasNext(): Boolean = baseIterator.hasNext()
            // Every event must be a VectorNode, or next throws ClassCastException.
            override fun next(): VectorNode = baseIterator.next() as VectorNode
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SegmentList) return false
        if (label != other.label) return false
        // Float fields compare with ==, so a NaN in any of them makes two separate instances
        // unequal.
        if (!(minX == other.minX)) return false
        if (!(minY == other.minY)) return false
        if (!(maxX == other.maxX)) return false
        if (!(maxY == other.maxY)) return false
        if (!(scale == other.scale)) return false
        if (!(rotation == other.rotation)) return false
        if (!(alpha == other.alpha)) return false
        if (children != other.children) return false
        if (events != other.events) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields, in the same order as equals, using the multiplier 31.
        var result = label.hashCode()
        result = 31 * result + minX.hashCode()
        result = 31 * result + minY.hashCode()
        result = 31 * result + maxX.hashCode()
        result = 31 * result + maxY.hashCode()
        result = 31 * result + scale.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + alpha.hashCode()
        result = 31 * result + children.hashCode()
        result = 31 * result + events.hashCode()
        return result
    }
}
