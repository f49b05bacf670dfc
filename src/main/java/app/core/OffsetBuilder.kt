/*
 * Two floats become one Long, so an offset can be passed around without an object.
 */
package app.core

import androidx.compose.ui.util.packFloats

/**
 * Packs an offset's x and y into one Long, in the layout PackedFloats reads back: x's float bits
 * in the high 32 bits, y's in the low 32 bits (Compose's own packFloats, as its Offset packs).
 */
object OffsetBuilder {
    /**
     * For example, of(1f, 2f) is 0x3F80000040000000: the bits of 1f sit above, the bits of 2f
     * below.
     */
    fun of(x: Float, y: Float): Long = packFloats(x, y)
}

/** Reads the x and y packed by OffsetBuilder. */
typealias OffsetValues = PackedFloats
